package player

/** Told when an ad break starts and when all its ads are done (or could not be fetched). */
interface AdListener {
    fun onAdStarted()
    fun onAllAdsCompleted()
}

/** A screen that follows the playback state: told when the player's source is ready and when it is released. */
interface PlaybackListener {
    fun onSourceReady()
    fun onSourceReleased()
}
