package app.player.viewmodel

import androidx.media3.common.Player

/**
 * Wraps seekToDefaultPosition as a no-argument function for use as a callback.
 */
class ResetPlayerAction(
    private val player: Player
) : () -> Unit {
    override fun invoke() {
        player.seekToDefaultPosition()
    }
}
