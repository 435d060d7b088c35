/*
 * Replaces the session player's queue: it clears all items, then adds the given items as
 * transformed by the ads manager's withAds.
 */
package app.radio.streaming

import androidx.media3.common.MediaItem
import es.raltalix.project.android.player.service.RadioService

class SetStreamingListAction(
    private val service: RadioService,
    private val streamingItems: List<MediaItem>,
) : () -> Unit {
    override fun invoke() {
        service.mediaSession?.player?.clearMediaItems()
        service.mediaSession?.player?.addMediaItems(service.playerAdsManager.withAds(streamingItems))
    }
}
