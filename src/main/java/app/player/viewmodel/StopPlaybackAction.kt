package app.player.viewmodel

import app.media.AudioPlayer

class StopPlaybackAction(
    private val player: AudioPlayer
) : () -> Unit {
    override fun invoke() {
        // play follows stop, so the action ends with playback requested again.
        player.stop()
        player.play()
    }
}
