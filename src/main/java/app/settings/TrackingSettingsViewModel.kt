package app.settings

import app.analytics.PlayerEventSink
import preferences2.PreferencesManager
import player.ui.BaseViewModel

/**
 * ViewModel for the tracking (analytics & crash reporting) settings screen.
 */
class TrackingSettingsViewModel(
    val preferencesManager: PreferencesManager,
    val analyticsManager: PlayerEventSink,
) : BaseViewModel() {

    /**
     * Always true, whatever the injected managers hold.
     */
    val isEnabled: Boolean = true
}
