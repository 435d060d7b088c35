package app.player.viewmodel

import androidx.media3.common.Player

class SeekToProgressAction(
    private val player: Player,
    private val viewModel: PlayerViewModel
) : () -> Unit {
    /**
     * E.g. fraction 0.25 with duration 200000 seeks to 50000.
     */
    override fun invoke() {
        // Seek to the progress fraction of the duration
        player.seekTo((viewModel.progress.floatValue * player.duration).toLong())
        
        viewModel.playWanted = true
    }
}
