/*
 * No-argument callback that empties the player, then resyncs progress and UI state to match.
 */
package app.player.viewmodel

import androidx.media3.common.Player

class ClearAndResetAction(
    private val player: Player,
    private val viewModel: PlayerViewModel
) : () -> Unit {
    override fun invoke() {
        player.clearMediaItems()
        viewModel.syncProgress()
        viewModel.updateUiState()
    }
}
