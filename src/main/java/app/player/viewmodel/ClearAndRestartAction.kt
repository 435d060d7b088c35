package app.player.viewmodel

import app.media.AudioPlayer

class ClearAndRestartAction(
    private val player: AudioPlayer,
    private val viewModel: PlayerViewModel
) : () -> Unit {
    override fun invoke() {
        player.restartQueue()
        // Progress is synced after the queue restarts and before the UI refresh.
        viewModel.syncProgress()
        viewModel.updateUiState()
    }
}
