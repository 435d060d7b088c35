/*
 * Inserts the item at index 1, directly after the first queued item, when a session player exists.
 */
package app.radio.streaming

import androidx.media3.common.MediaItem
import es.raltalix.project.android.player.service.RadioService

class PlayTrackAction(private val service: RadioService, private val streamingItem: MediaItem) : () -> Unit {
    override fun invoke() {
        service.mediaSession?.player?.addMediaItem(1, streamingItem)
    }
}
