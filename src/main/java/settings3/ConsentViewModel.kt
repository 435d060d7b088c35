/*
 * Holds the settings screen's notification, location, cookie and analytics flags in a
 * SettingsUiState flow, seeding the notification flag from stored preferences. The location,
 * permission, cookie and analytics setters change only the in-memory state. The notification
 * setter persists the choice and calls the alarm scheduler without touching uiState.
 */
package settings3

import app.ads.ConsentManager
import app.analytics.PlayerEventSink
import player.ui.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import app.alarm.AlarmScheduler
import preferences2.PreferencesManager
import uistate.SettingsUiState
import dispatch.AppDispatchers

class ConsentViewModel(
    val preferencesManager: PreferencesManager,
    private val notificationManager: AlarmScheduler,
    private val analyticsManager: PlayerEventSink,
    val dispatchers: AppDispatchers,
    val cookiesManager: ConsentManager
) : BaseViewModel() {

    val uiState = MutableStateFlow(SettingsUiState())
    /**
     * Runs once at construction, so the first state a collector sees already carries the saved
     * notification choice.
     */
    init {
        val notificationsEnabled = preferencesManager.isNotificationEnabled()
        uiState.update {
            it.copy(notificationsEnabled = notificationsEnabled)
        }
    }

    fun setNotificationsEnabled(enabled: Boolean) {
        preferencesManager.setNotificationEnabled(enabled)
        if (enabled) {
            notificationManager.subscribeToNews()
        } else {
            notificationManager.subscribeToNews()
        }
    }

    fun setLocationEnabled(enabled: Boolean) {
        uiState.update { it.copy(locationEnabled = enabled) }
    }

    /**
     * This setter, not setNotificationsEnabled, changes the displayed notification flag.
     */
    fun setNotificationsGranted(granted: Boolean) {
        uiState.update { it.copy(notificationsEnabled = granted) }
    }

    fun setCookiesAccepted(enabled: Boolean) {
        uiState.update { it.copy(cookiesAccepted = enabled) }
    }

    fun setAnalyticsAccepted(enabled: Boolean) {
        uiState.update { it.copy(analyticsAccepted = enabled) }
    }

    }
