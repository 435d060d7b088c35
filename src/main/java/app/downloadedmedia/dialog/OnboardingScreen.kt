/*
 * Builds a themed Scaffold with DownloadedMediaActions in the bottom bar and ActionButtonContent
 * in the body. Both receive the same remembered permissionRequested flag, so a change made by one
 * is seen by the other.
 */
package app.downloadedmedia.dialog

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import preferences.PreferencesViewModel
import app.ui.theme.ThemeSurface

@Composable
public fun ContinueSkipBar(
    modifier: Modifier = Modifier,
    onContinuePressed: () -> Unit,
    onSkipPressed: () -> Unit,
    preferencesViewModel: PreferencesViewModel = hiltViewModel(),
) {
    // Starts false and survives recomposition, but is reset when this composable leaves the
    // composition.
    val permissionRequested = remember { mutableStateOf(false) }
    ThemeSurface {
        Scaffold(
            bottomBar = {
                DownloadedMediaActions(
                    preferencesViewModel,
                    onContinuePressed,
                    permissionRequested,
                    onSkipPressed,
                )
            },
            content = {
                ActionButtonContent(permissionRequested, it)
            },
        )
    }
}
