package app.launcher

import androidx.compose.runtime.State
import app.update3.UpdateCheckViewModel

internal fun LauncherEffect(
    viewModel: UpdateCheckViewModel,
    onMaintenance: () -> Unit,
    onForceUpdate: () -> Unit,
    showPromptedUpdate: () -> Unit,
    state: State<UpdateUiState>,
    onLauncherFinished: (Boolean) -> Unit,
) {
    // Skips the check once the state is handled, so the update callbacks do not fire again.
    if (!state.value.handled) {
        viewModel.observeUpdateState(
            onMaintenance = onMaintenance,
            forceUpdate = onForceUpdate,
            brabeLia = showPromptedUpdate,
            onUpToDate = {
                onLauncherFinished(
                    viewModel.preferences.value()
                )
            }
        )
    }
}
