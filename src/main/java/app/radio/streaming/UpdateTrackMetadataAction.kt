/*
 * Appends a copy of the given item to the end of the session player's queue with its album title
 * replaced. Nothing happens when there is no session or player.
 */
package app.radio.streaming

import androidx.media3.common.MediaItem
import es.raltalix.project.android.player.service.RadioService

class UpdateTrackMetadataAction(
    private val service: RadioService,
    private val streamingItem: MediaItem,
    private val albumTitle: String,
) : () -> Unit {
    override fun invoke() {
        service.mediaSession?.player?.let { player ->
            player.addMediaItem(service.mediaSession?.player?.mediaItemCount ?: 1,
                with(streamingItem.buildUpon()) {
                    setMediaMetadata(
                        with(streamingItem.mediaMetadata.buildUpon()) {
                            // buildUpon starts from the item's existing metadata, so only the
                            // album title changes and every other field is carried over.
                            setAlbumTitle(albumTitle); build()
                        },
                    )
                    build()
                },
            )
        }
    }
}
