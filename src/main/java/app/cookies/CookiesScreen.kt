package app.cookies

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.emptystate.EmptyState
import player.ui.CardContent

/**
 * Cookies screen. When the UI state asks for it, an interstitial is shown
 * and [onInterstitialDismissed] is called once it is dismissed.
 */
@Composable
fun CookiesScreen(
    onInterstitialDismissed: () -> Unit,
    viewModel: CookiesViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    CardContent {
        EmptyState()

        // Keyed on Unit, so onScreenShown runs once per entry into composition, not on
        // recomposition.
        LaunchedEffect(Unit) {
            viewModel.onScreenShown()
        }

        // Restarts on each change of showConsentDialog; false does nothing, and each return to
        // true shows the interstitial again.
        LaunchedEffect(uiState.showConsentDialog) {
            if (uiState.showConsentDialog) {
                // Calls back directly when no interstitial can be shown
                viewModel.showInterstitial { onInterstitialDismissed() }
            }
        }
    }
}
