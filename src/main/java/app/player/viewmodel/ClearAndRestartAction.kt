/*
 * No-argument callback that jumps to the start of the first item, then resyncs progress and UI
 * state.
 */
package app.player.viewmodel

import androidx.media3.common.Player

class ClearAndRestartAction(
    private val player: Player,
    private val viewModel: PlayerViewModel
) : () -> Unit {
    override fun invoke() {
        player.seekToDefaultPosition(0)
        viewModel.syncProgress()
        viewModel.updateUiState()
    }
}
