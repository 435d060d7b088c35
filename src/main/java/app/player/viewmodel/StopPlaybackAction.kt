package app.player.viewmodel

import androidx.media3.common.Player

class StopPlaybackAction(
    private val player: Player
) : () -> Unit {
    override fun invoke() {
        // play follows stop, so the action ends with playback requested again.
        player.stop()
        player.play()
    }
}
