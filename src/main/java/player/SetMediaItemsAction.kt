/*
 * Replaces a controller's queue: the given items are first rewritten against the RadioPlayer's
 * siteUrl, then optionally passed through the app config, set on the controller, and prepared and
 * played when the controller allows it.
 */
package player

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import media.MediaItemUtils

class SetMediaItemsAction(
    private val player: MediaController,
    private val prefetch: Boolean,
    private val radioPlayer: RadioPlayer,
    private val mediaItems: List<MediaItem>
) : () -> Unit {

    override fun invoke() {

        player.clearMediaItems()

        val mediaItems = if (prefetch) {

            val mediaItems = ArrayList(this.mediaItems.map {

                MediaItemUtils.withBaseUrl(it, radioPlayer.siteUrl)
            })

            // Only prefetch requests let config.processMediaItems adjust the list; its return
            // value becomes the queue.
            radioPlayer.config.processMediaItems(mediaItems)

        } else {

            ArrayList(this.mediaItems.map {

                MediaItemUtils.withBaseUrl(it, radioPlayer.siteUrl)
            })
        }

        player.setMediaItems(mediaItems)

        val prepareAction = PlayerPrepareAction(player)

        // Items stay queued but unplayed if COMMAND_PREPARE is unavailable.
        if (player.isCommandAvailable(Player.COMMAND_PREPARE)) {

            prepareAction()
        }

    }

}
