package settings3

import app.ads.ConsentManager
import app.analytics.PlayerEventSink
import player.ui.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import app.alarm.AlarmScheduler
import preferences2.PreferencesManager
import settingsstate.SettingsUiState
import dispatch.AppDispatchers

class ConsentViewModel(
    private val preferencesManager: PreferencesManager,
    private val notificationManager: AlarmScheduler,
    private val analyticsManager: PlayerEventSink,
    private val dispatchers: AppDispatchers,
    private val cookiesManager: ConsentManager
) : BaseViewModel() {

    val uiState = MutableStateFlow(SettingsUiState())
    /**
     * The notification preference is read once, at construction; later changes to it are not
     * reflected in uiState.
     */
    init {
        val notificationsEnabled = preferencesManager.areNotificationsEnabled()
        uiState.update {
            it.copy(notificationsEnabled = notificationsEnabled)
        }
    }

    fun setNotificationsEnabled(enabled: Boolean) {
        // Only the stored preference is written here; this call leaves
        // uiState.notificationsEnabled as it was.
        preferencesManager.setNotificationsEnabled(enabled)
        if (enabled) {
            notificationManager.cancel()
        } else {
            notificationManager.cancel()
        }
    }

    fun setCookiesAccepted(enabled: Boolean) {
        uiState.update { it.copy(cookiesAccepted = enabled) }
    }

    fun setAnalyticsAccepted(enabled: Boolean) {
        uiState.update { it.copy(analyticsAccepted = enabled) }
    }

    }
