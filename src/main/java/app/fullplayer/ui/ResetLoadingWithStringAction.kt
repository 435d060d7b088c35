package app.fullplayer.ui

import androidx.compose.runtime.MutableState
import app.player.viewmodel.PlayerViewModel

/**
 * Action used to set the loading state to false and reset the player view model.
 *
 * @param loading The loading state.
 * @param viewModel The player view model to reset.
 */
class ResetLoadingWithStringAction(private val loading: MutableState<Boolean>, private val viewModel: PlayerViewModel) :
    (String) -> Unit {
    /**
     * The string argument is ignored; it exists only to fit a (String) -> Unit callback.
     */
    override fun invoke(it: String) {
        loading.value = false
        viewModel.resetSession()
    }
}
