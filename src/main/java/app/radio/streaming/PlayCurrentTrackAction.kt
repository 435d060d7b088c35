/*
 * Appends the item after the last queued item of the session player, and does nothing when there
 * is no session or player.
 */
package app.radio.streaming

import androidx.media3.common.MediaItem
import es.raltalix.project.android.player.service.RadioService

class PlayCurrentTrackAction(private val service: RadioService, private val streamingItem: MediaItem) : () -> Unit {
    override fun invoke() {
        service.mediaSession?.player?.let {
            it.addMediaItem(service.mediaSession?.player?.mediaItemCount ?: 1, streamingItem)
        }
    }
}
