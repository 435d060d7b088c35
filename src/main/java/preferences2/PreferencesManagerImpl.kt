/*
 * Stores app settings in two places: most flags and strings go to a private SharedPreferences file
 * named app_prefs, read back with false or empty defaults, while the delay value lives in a
 * Preferences DataStore of the same name. Setters write through asynchronous apply, except
 * setAutoplayChecked, which commits synchronously. The delay is read as a DelayPreferencesFlow
 * that wraps the DataStore's data flow and looks up delayKey, and is written through a suspending
 * edit.
 */
package preferences2

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

class PreferencesManagerImpl(
    application: Application
) : PreferencesManager {
    private val context = application
    private val preferences: SharedPreferences =
        application.getSharedPreferences(
            "app_prefs",
            Context.MODE_PRIVATE
        )
    /**
     * The delegate is an extension on Context; in this class it is only reached through the
     * application context.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "app_prefs")
    /**
     * Public so DelayPreferencesFlow reads the same key that setDelayPreferences writes.
     */
    val delayKey = floatPreferencesKey("delay_prefs")

    /**
     * Returns an empty string when no station has been saved.
     */
    override fun getStationPrefs() = preferences.getString("station_prefs", "") ?: ""

    override fun setStationPrefs(stationPreferences: String) {
        preferences.edit().putString("station_prefs", stationPreferences).apply()
    }

    override fun isOnBoardingDone() = preferences.getBoolean("on_boarding_prefs", false)

    override fun setOnBoardingDone() {
        preferences.edit().putBoolean("on_boarding_prefs", true).apply()
    }

    override fun isTermsAccepted() =
        preferences.getBoolean("terms_and_conditions_prefs", false)

    override fun acceptTermsAndConditions() {
        preferences.edit().putBoolean("terms_and_conditions_prefs", true).apply()
    }

    override fun isWhatsNewShown() =
        preferences.getBoolean("whats_new_prefs", false)

    override fun setWhatsNewShown() {
        preferences.edit().putBoolean("whats_new_prefs", true).apply()
    }

    override fun isNotificationEnabled() =
        preferences.getBoolean("notification_prefs", false)

    override fun setNotificationEnabled(value: Boolean) {
        preferences.edit().putBoolean("notification_prefs", value).apply()
    }

    override fun isAlarmEnabled() = preferences.getBoolean("alarm_prefs", false)

    override fun setAlarmEnabled(value: Boolean) {
        preferences.edit().putBoolean("alarm_prefs", value).apply()
    }

    override fun isAutoplayEnabled() = preferences.getBoolean("autoplay_prefs", false)

    override fun setAutoplayEnabled(value: Boolean) {
        preferences.edit().putBoolean("autoplay_prefs", value).apply()
    }

    override fun isAutoplayChecked() =
        preferences.getBoolean("autoplay_checked_prefs", false)

    override fun setAutoplayChecked(value: Boolean) {
        // commit writes synchronously and blocks until the value is stored, unlike the apply calls
        // elsewhere in this class.
        preferences.edit().putBoolean("autoplay_checked_prefs", value).commit()
    }

    override fun setUpdateSuggested(updateSuggested: String?) {
        // Putting null removes the key, so getUpdateSuggested then falls back to an empty string.
        preferences.edit().putString("UPDATE_SUGGESTED", updateSuggested).apply()
    }

    override fun getUpdateSuggested() = preferences.getString("UPDATE_SUGGESTED", "") ?: ""

    override fun isShareLocation() =
        preferences.getBoolean("share_location_prefs", false)

    override fun setShareLocation(value: Boolean) {
        preferences.edit().putBoolean("share_location_prefs", value).apply()
    }

    override fun getStationTitle() =
        preferences.getString("station_title", "Emisión Nacional") ?: "Emisión Nacional"

    override fun setStationTitle(stationTitle: String?) {
        preferences.edit().putString("station_title", stationTitle).apply()
    }

    /**
     * Restores the default title and station path with two separate edits, each applied on its
     * own.
     */
    override fun resetStation() {
        preferences.edit().putString("station_title", "Emisión Nacional").apply()
        preferences.edit().putString("station_prefs", "emisoras/emisora-nacional").apply()
    }


    /**
     * A new wrapper is built per call, and it emits again each time the DataStore data changes.
     */
    override fun getDelayPreferences(): DelayPreferencesFlow =
        DelayPreferencesFlow(context.dataStore.data, this)

    override suspend fun setDelayPreferences(delay: Float) {
        // edit applies the change atomically and suspends until it is persisted, after which the
        // data flow emits the new value to collectors.
        context.dataStore.edit { mutablePreferences ->
            mutablePreferences[delayKey] = delay
        }
    }
}
