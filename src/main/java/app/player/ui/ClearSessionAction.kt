/*
 * Logs a sleep analytics event at once, then runs BackToLiveCoroutine on the view model's io
 * dispatcher inside viewModelScope, so invoking returns before that work finishes.
 */
package app.player.ui

import androidx.lifecycle.viewModelScope
import app.player.viewmodel.BackToLiveCoroutine
import app.player.viewmodel.PlayerViewModel
import kotlinx.coroutines.launch

class ClearSessionAction(private val viewModel: PlayerViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.analyticsManager.logSleep()
        viewModel.viewModelScope.launch(viewModel.dispatchers.io) {
            BackToLiveCoroutine(viewModel)()
        }
    }
}
