package app.player.viewmodel

import app.media.AudioPlayer

class SeekToProgressAction(
    private val player: AudioPlayer,
    private val viewModel: PlayerViewModel
) : () -> Unit {
    /**
     * E.g. fraction 0.25 with duration 200000 seeks to 50000.
     */
    override fun invoke() {
        // Seek to the progress fraction of the duration
        player.seekTo((viewModel.progress.fraction() * player.duration).toLong())
        
        viewModel.playWanted = true
    }
}
