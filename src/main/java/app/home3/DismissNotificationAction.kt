/*
 * Logs a dismiss, then sets the given flag to true; HomeScreen passes its showDialog flag, so this
 * opens DialogHost.
 */
package app.home3

import androidx.compose.runtime.MutableState
import app.home.viewmodel.HomeViewModel

class DismissNotificationAction(
    private val permissionState: MutableState<Boolean>,
    private val viewModel: HomeViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.analyticsManager.logDismiss()
        permissionState.value = true
    }
}
