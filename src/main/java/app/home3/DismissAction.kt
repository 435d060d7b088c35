/*
 * Closes a dialog by clearing its visibility flag, then asks the view model to reload the user
 * name.
 */
package app.home3

import androidx.compose.runtime.MutableState
import app.home.viewmodel.HomeViewModel

class DismissAction(
    private val visibleState: MutableState<Boolean>,
    private val viewModel: HomeViewModel
) : Function0<Unit> {
    override fun invoke() {
        visibleState.value = false
        viewModel.loadUserName()
    }
}
