/*
 * Gives a consent screen the consent, preferences and ads managers plus a shared consent state
 * that starts with consent not required.
 */
package app.consent.viewmodel

import app.ads.AdsManager
import app.ads.ConsentManager
import consent.ConsentState
import kotlinx.coroutines.flow.MutableStateFlow
import player.ui.BaseViewModel
import preferences2.PreferencesManager

class ConsentViewModel(
    val cookiesManager: ConsentManager,
    val preferencesManager: PreferencesManager,
    val adsManager: AdsManager
) : BaseViewModel() {
    val state = MutableStateFlow(ConsentState(false))
}
