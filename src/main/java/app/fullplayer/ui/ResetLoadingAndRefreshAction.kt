package app.fullplayer.ui

import androidx.compose.runtime.MutableState
import app.player.viewmodel.PlayerViewModel

/**
 * Action used to set the loading state to false and reset the player view model.
 *
 * @param loading The loading state.
 * @param viewModel The player view model to reset.
 */
class ResetLoadingAndRefreshAction(
    private val loading: MutableState<Boolean>,
    private val viewModel: PlayerViewModel
) : () -> Unit {
    /**
     * Same steps as the string variant, for callbacks that take no argument.
     */
    override fun invoke() {
        loading.value = false
        viewModel.resetSession()
    }
}
