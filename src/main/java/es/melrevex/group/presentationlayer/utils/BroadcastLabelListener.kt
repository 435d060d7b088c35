package es.melrevex.group.presentationlayer.utils

/**
 * Told when another station is picked, with its name.
 */
interface BroadcastLabelListener {
    fun onNewBroadcastSelected(stationName: String)
}
