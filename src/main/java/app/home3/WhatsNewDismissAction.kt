/*
 * Closes the what's-new dialog by clearing its flag, then reports the WHATS_NEW player state to
 * the view model.
 */
package app.home3

import androidx.compose.runtime.MutableState
import app.home.viewmodel.HomeViewModel
import home.state.ModuleType

class WhatsNewDismissAction(
    private val flagState: MutableState<Boolean>,
    private val viewModel: HomeViewModel
) : Function0<Unit> {
    override fun invoke() {
        flagState.value = false
        viewModel.setPlayerState(ModuleType.WHATS_NEW)
    }
}
