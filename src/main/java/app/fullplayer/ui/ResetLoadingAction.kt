package app.fullplayer.ui

import androidx.compose.runtime.MutableState

/**
 * Action used to set the loading state to false.
 *
 * @param loading The loading state.
 */
class ResetLoadingAction(private val loading: MutableState<Boolean>) :
    () -> Unit {
    /**
     * Clears only the local flag; the view model is left untouched.
     */
    override fun invoke() {
        loading.value = false
    }
}
