package app.player.viewmodel

import app.media.AudioPlayer

/**
 * Wraps resetPlayer as a no-argument function for use as a callback.
 */
class ResetPlayerAction(
    private val player: AudioPlayer
) : () -> Unit {
    override fun invoke() {
        player.resetPlayer()
    }
}
