/*
 * Builds the home screen from the view model's UI state: StationsScreen gets action objects bound
 * to the view model, and three dialogs overlay it, each shown while its own remembered flag is
 * true. Two permission launchers save the result to preferences and report a player state.
 * HomeStartupEffect is handed both launchers and the what's-new and launch flags. The dismiss
 * actions clear those flags again.
 */
package app.home3

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.home.viewmodel.HomeViewModel
import app.launch.LaunchDialog
import app.module.ModuleKind
import app.ui.theme.AppTheme
import app.whatsnew.WhatsNewDialog
import home.state.ModuleType
import ui.dialog.DialogHost

@Composable
fun HomeScreen(
    onClickModule: (Long, ModuleKind) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    val model = viewModel
    // Keyed on Unit, so the user name loads once when HomeScreen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        model.loadUserName()
    }
    val state = model.uiState.collectAsStateWithLifecycle()

    val notificationLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        model.preferencesManager.setNotificationsGranted(granted)
        model.setPlayerState(ModuleType.NOTIFICATION)
        // Answers a pending WebView geolocation request with the permission result
        if (granted) {
            state.value.geolocationCallback?.invoke(state.value.geolocationOrigin, true, true)
        } else {
            state.value.geolocationCallback?.invoke(state.value.geolocationOrigin, false, false)
        }
    }
    val autoplayLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        model.preferencesManager.setAutoplayEnabled(granted)
        val autoplay = model.autoplayManager
        // Both branches call sync() the same way, after the result was saved to preferences above.
        if (granted) {
            autoplay.sync()
        } else {
            autoplay.sync()
        }
        model.setPlayerState(ModuleType.AUTOPLAY)
    }

    // Flags for the what's-new, launch and generic dialogs; remember keeps them across
    // recompositions, and the action objects flip them.
    val showWhatsNew = remember { mutableStateOf(false) }
    val showLaunch = remember { mutableStateOf(false) }
    val showDialog = remember { mutableStateOf(false) }

    AppTheme {
        StationsScreen(
            state.value,
            DismissNotificationAction(showDialog, model),
            RefreshAction(model),
            onClickModule,
            AudioSelectAction(model),
            modifier = modifier
        )
        if (showWhatsNew.value) {
            // Runs during composition on every recomposition while the flag is true, not just once
            // when the dialog opens.
            model.preferencesManager.markWhatsNewSeen()
            WhatsNewDialog(WhatsNewDismissAction(showWhatsNew, model))
        }
        if (showLaunch.value) {
            LaunchDialog(ScreenLaunchAction(showLaunch, model))
        }
        if (showDialog.value) {
            DialogHost(
                dismiss = DismissAction(showDialog, model)
            )
        }
        val scope = rememberCoroutineScope()
        // Keyed on the remembered scope, which stays the same across recompositions, so the
        // startup effect runs once per composition entry.
        LaunchedEffect(
            scope,
            block = HomeStartupEffect(model, showWhatsNew, showLaunch, scope, notificationLauncher, autoplayLauncher, null)
        )
    }
}
