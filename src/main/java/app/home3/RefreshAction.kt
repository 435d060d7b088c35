/*
 * A refresh handler: each call launches RefreshContinuation in the view model's scope on its IO
 * dispatcher, keeping the work off the main thread.
 */
package app.home3

import androidx.lifecycle.viewModelScope
import app.home.viewmodel.HomeViewModel
import app.home.viewmodel.RefreshContinuation
import kotlinx.coroutines.launch

class RefreshAction(
    private val viewModel: HomeViewModel
) : Function0<Unit> {
    override fun invoke() {
        val vm = viewModel
        vm.viewModelScope.launch(vm.coroutineDispatchers.io, block = RefreshContinuation(vm, null))
    }
}
