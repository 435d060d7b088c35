/*
 * Shows the settings screen and keeps its location and notification permission state in step with
 * the system. On first composition, a LaunchedEffect reads the current grants and pushes them into
 * ConsentViewModel. Granted results are also persisted through the view model's save helpers.
 * After that, NavigationBar callbacks either open the app's system details page through a result
 * launcher, whose callback re-reads the grants, or flip the stored values directly. The view
 * model's uiState and its preferencesManager are the state these paths share.
 */
package settings

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import app.settings.ui.NavigationBar
import kotlinx.coroutines.launch
import model.SettingsType
import app.R
import app.navigation2.SearchField
import settings3.ConsentViewModel
import viewmodel.saveLocationPermission
import viewmodel.saveLocationToggle
import viewmodel.saveNotificationsPermission

@Composable
fun SettingsScreen(
    modifier: Modifier = Modifier,
    onBackPressed: () -> Unit,
    onNavigationSelected: (SettingsType) -> Unit,
    viewModel: ConsentViewModel = hiltViewModel()
) {
    // The callbacks below read this delegated value when they run, so they see the state from the
    // latest collection.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Re-reads the granted permissions when returning from the system app settings
    val permissionsLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // checkSelfPermission returns PackageManager.PERMISSION_GRANTED only when granted, so any
        // other result counts as off. Both the view model state and the stored preference are
        // updated.
        val fineLocation = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
        viewModel.setLocationEnabled(fineLocation)
        viewModel.preferencesManager.setShareLocation(fineLocation)

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so on older devices this
        // callback leaves the notification state untouched.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            val notifications = ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED
            viewModel.setNotificationsEnabled(notifications)
            viewModel.setNotificationsGranted(notifications)
        }
    }

    // The Unit key runs this block once each time the screen enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        // The save is launched in the view model's scope, not this effect's, so it is not tied to
        // this effect's lifetime.
        val onSuccess = {
            viewModel.setLocationEnabled(true)
            viewModel.viewModelScope.launch(viewModel.dispatchers.main) { saveLocationPermission(viewModel) }
        }
        // A missing grant only updates in-memory state and saves nothing.
        val onFailure = { viewModel.setLocationEnabled(false) }

        // Check initial state
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            onSuccess()
        } else {
            onFailure()
        }

        // Unlike the failure path, success sets only the granted flag and leaves
        // notificationsEnabled as it is.
        val onNotifResult = {
            viewModel.setNotificationsGranted(true)
            viewModel.viewModelScope.launch(viewModel.dispatchers.main) { saveNotificationsPermission(viewModel) }
        }

        val onNotifFailure = {
            viewModel.setNotificationsEnabled(false)
            viewModel.setNotificationsGranted(false)
        }

        // Before Android 13 notifications need no runtime permission, so the stored value decides
        val notificationsGranted = viewModel.preferencesManager.isNotificationEnabled()
        // The inner if picks the source of truth. For example, API 34 with the permission denied
        // runs onNotifFailure, while API 30 with the stored value true runs onNotifResult.
        if (
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED
            } else {
                notificationsGranted
            }
        ) {
            onNotifResult()
        } else {
            onNotifFailure()
        }
    } // Once

    Scaffold(
        topBar = {
             SearchField(
                 title = stringResource(R.string.settings),
                 true,
                 onBack = { onBackPressed() }
             )
        }
    ) { padding ->
        NavigationBar(
            viewModel = viewModel,
            uiState = uiState,
            onNavigationSelected = onNavigationSelected,
            modifier = Modifier.padding(padding),
            onBack = {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // Builds a package URI for this app so the system opens its own details page,
                    // and the launcher callback re-checks the grants on return.
                    data = Uri.fromParts("package", context.packageName, null)
                }
                permissionsLauncher.launch(intent)
            },
            onToggle = {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    // From API 33 the notification grant can only be changed in system settings,
                    // so the toggle sends the user there.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = Uri.fromParts("package", context.packageName, null)
                    }
                    permissionsLauncher.launch(intent)
                } else {
                    // Below API 33 the toggle inverts the captured uiState value, so
                    // notificationsEnabled true stores granted false, and then persists it.
                    viewModel.setNotificationsGranted(!uiState.notificationsEnabled)
                    viewModel.viewModelScope.launch(viewModel.dispatchers.main) {
                         saveNotificationsPermission(viewModel)
                    }
                }
            },
            onDefault = {
                viewModel.preferencesManager.setShareLocation(!uiState.locationEnabled)
                viewModel.viewModelScope.launch(viewModel.dispatchers.main) {
                     // Runs after the preference was set to the inverse of
                     // uiState.locationEnabled. For example, true is written as false before
                     // saveLocationToggle persists the toggle.
                     saveLocationToggle(viewModel)
                }
            },
            onSectionAction = {
                viewModel.cookiesManager.requestConsent {}
            }
        )
    }
}
