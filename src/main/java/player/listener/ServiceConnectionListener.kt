package player.listener

/** Told when the player service is bound. */
interface ServiceConnectionListener {
    fun onServiceConnected()
}
