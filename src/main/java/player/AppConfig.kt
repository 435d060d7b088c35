package player

import androidx.media3.common.MediaItem

/** The app's playback settings: what is done to a queue fetched ahead (ads, tags) before it plays. */
interface AppConfig {
    fun processMediaItems(mediaItems: List<MediaItem>): List<MediaItem>
}
