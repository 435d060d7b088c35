/*
 * Declares the settings store the app reads and writes: getter and setter pairs for the chosen
 * station, first-run flags, feature switches and playback delay. The delay setter suspends, so it
 * must run in a coroutine.
 */
package preferences2

/** The app's stored settings (PreferencesManagerImpl). */
interface PreferencesManager {
    fun getStationPrefs(): String
    fun setStationPrefs(stationPreferences: String)
    fun isOnBoardingDone(): Boolean
    /**
     * Takes no argument, and the interface has no way to clear this flag, nor the terms or
     * what's-new ones.
     */
    fun setOnBoardingDone()
    fun isTermsAccepted(): Boolean
    fun acceptTermsAndConditions()
    fun isWhatsNewShown(): Boolean
    fun setWhatsNewShown()
    fun isNotificationEnabled(): Boolean
    fun setNotificationEnabled(value: Boolean)
    fun isAlarmEnabled(): Boolean
    fun setAlarmEnabled(value: Boolean)
    fun isAutoplayEnabled(): Boolean
    fun setAutoplayEnabled(value: Boolean)
    fun isAutoplayChecked(): Boolean
    fun setAutoplayChecked(value: Boolean)
    /**
     * Accepts null, yet the getter returns a non-null String.
     */
    fun setUpdateSuggested(updateSuggested: String?)
    fun getUpdateSuggested(): String
    fun isShareLocation(): Boolean
    fun setShareLocation(value: Boolean)
    fun getStationTitle(): String
    fun setStationTitle(stationTitle: String?)
    fun resetStation()
    fun getDelayPreferences(): DelayPreferencesFlow
    suspend fun setDelayPreferences(delay: Float)
}
