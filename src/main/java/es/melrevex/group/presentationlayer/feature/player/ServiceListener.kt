package es.melrevex.group.presentationlayer.feature.player

/**
 * Told by the playback service when an item is picked for playing.
 */
interface ServiceListener {
    fun mediaItemSelected(newAudio: Boolean)
}
