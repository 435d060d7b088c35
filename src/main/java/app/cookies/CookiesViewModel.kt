package app.cookies

import app.ads.AdsManager
import app.ads.ConsentManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import player.ui.BaseViewModel

/** showConsentDialog turns true once the consent platform has answered. */
data class CookiesUiState(val showConsentDialog: Boolean = false)

/** Asks for consent when the cookies screen is shown, then has the interstitial shown. */
class CookiesViewModel(
    private val consentManager: ConsentManager,
    private val adsManager: AdsManager,
) : BaseViewModel() {

    private val _uiState = MutableStateFlow(CookiesUiState())
    val uiState: StateFlow<CookiesUiState> = _uiState

    fun onScreenShown() {
        consentManager.requestConsent { _uiState.update { it.copy(showConsentDialog = true) } }
    }

    /** Loads an interstitial; [onDismissed] runs once the load has answered, shown or not. */
    fun showInterstitial(onDismissed: () -> Unit) {
        adsManager.loadInterstitial { onDismissed() }
    }
}
