/*
 * Handles the launch dialog's action: hides it, clears preferences, reports the LAUNCHED player
 * state, then stores true through update.
 */
package app.home3

import androidx.compose.runtime.MutableState
import app.home.viewmodel.HomeViewModel
import app.home.viewmodel.MediaReleaseAction
import home.state.ModuleType

class ScreenLaunchAction(
    private val visibleState: MutableState<Boolean>,
    private val viewModel: HomeViewModel
) : Function0<Unit> {
    override fun invoke() {
        val vm = viewModel
        visibleState.value = false
        vm.preferencesManager.clear()
        vm.setPlayerState(ModuleType.LAUNCHED)
        val pm = vm.preferencesManager
        // Read after clear(); when true, the current media, if any, runs MediaReleaseAction on
        // itself.
        if (pm.isEnabled()) {
            vm.uiMediaManager.current()?.let { it.runAction(MediaReleaseAction(it)) }
        }
        pm.update(true)
    }
}
