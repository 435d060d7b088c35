/*
 * Reads whether the current media item is enabled, reports that value to analytics, then passes it
 * to the callback.
 */
package app.player.ui

import app.player.viewmodel.PlayerViewModel
import media.MediaItemUtils

class ToggleResultAction(
    private val viewModel: PlayerViewModel,
    private val onResult: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val newState = MediaItemUtils.isEnabled(viewModel.mediaManager.current())
        viewModel.analyticsManager.trackToggle(newState)
        onResult(newState)
    }
}
