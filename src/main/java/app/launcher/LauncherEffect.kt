/*
 * Starts the update check only if the collected state is not yet handled, forwarding the
 * maintenance and update callbacks and, on dismiss, reporting whether onboarding is done.
 */
package app.launcher

import androidx.compose.runtime.State
import app.update3.UpdateCheckViewModel
import app.update3.UpdateUiState

internal fun LauncherEffect(
    viewModel: UpdateCheckViewModel,
    onMaintenance: () -> Unit,
    onForceUpdate: () -> Unit,
    showPromptedUpdate: () -> Unit,
    state: State<UpdateUiState>,
    onLauncherFinished: (Boolean) -> Unit,
) {
    // When handled is already true nothing is observed, so a rerun after handling does no work.
    if (!state.value.handled) {
        viewModel.observeUpdateState(
            onMaintenance = onMaintenance,
            onForceUpdate = onForceUpdate,
            onBrabeLia = showPromptedUpdate,
            dismiss = {
                onLauncherFinished(
                    viewModel.preferencesManager.isOnBoardingDone()
                )
            }
        )
    }
}
