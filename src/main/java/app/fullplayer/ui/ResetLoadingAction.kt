package app.fullplayer.ui

import R.p0_2

/**
 * Action used to set the loading state to false.
 *
 * @param loading The loading state.
 */
class ResetLoadingAction(private val loading: p0_2<Boolean>) :
    () -> Unit {
    /**
     * Clears only the local flag; the view model is left untouched.
     */
    override fun invoke() {
        loading.value = false
    }
}
