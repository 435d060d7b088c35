package app.player.viewmodel

import app.media.AudioPlayer

class ClearAndResetAction(
    private val player: AudioPlayer,
    private val viewModel: PlayerViewModel
) : () -> Unit {
    override fun invoke() {
        player.clearQueue()
        // Progress is synced after the queue changes and before the UI refresh.
        viewModel.syncProgress()
        viewModel.updateUiState()
    }
}
