package app.player.viewmodel

import androidx.media3.common.Player

class StopPlaybackAction(
    private val player: Player
) : () -> Unit {
    override fun invoke() {
        // pause follows stop, so the action ends with playback not requested.
        player.stop()
        player.pause()
    }
}
