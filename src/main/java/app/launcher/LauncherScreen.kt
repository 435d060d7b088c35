/*
 * Shows the launch step that waits on the update check and routes to maintenance, a forced update,
 * a prompted update or the next screen. The view model's state is collected with lifecycle
 * awareness and handed down, so the older-device path can skip work once the check is handled.
 */
package app.launcher

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.emptystate.EmptyState
import app.update3.UpdateCheckViewModel
import player.ui.CardContent

@Composable
public fun LauncherScreen(
    onMaintenance: () -> Unit,
    onForceUpdate: () -> Unit,
    showPromptedUpdate: () -> Unit,
    onLauncherFinished: (Boolean) -> Unit,
    viewModel: UpdateCheckViewModel = hiltViewModel(),
) {

    // Kept as State rather than read once, so the effect below sees handled change.
    val state = viewModel.uiState.collectAsStateWithLifecycle()

    // On SDK 31 and below an empty card is shown while the check runs in an effect. Newer versions
    // call observeUpdateState once from an effect.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
        CardContent {
            EmptyState()
            val handled = state.value.handled
            // Keyed on handled, so the effect restarts whenever that flag flips, and
            // LauncherEffect then returns without work if it is true.
            LaunchedEffect(handled) {
                LauncherEffect(
                    viewModel = viewModel,
                    onMaintenance = onMaintenance,
                    onForceUpdate = onForceUpdate,
                    showPromptedUpdate = showPromptedUpdate,
                    state = state,
                    onLauncherFinished = onLauncherFinished,
                )
            }
        }
    } else {
        LaunchedEffect(Unit) {
            // On dismiss, isOnBoardingDone is passed to the caller, which decides where to go
            // after launch.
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

}
