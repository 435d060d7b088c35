/*
 * Picks which update prompt to show by comparing the installed version name with values from
 * Firebase Remote Config. It also remembers, in shared preferences, which version an optional
 * update was already suggested for. checkForUpdates reads whatever parameters were last activated,
 * so fetchParameters has to finish first for fresh values to apply. checkForUpdates then runs
 * exactly one of its four callbacks. suggestedUpdateForThisVersion saves the current version so
 * that the suggestion branch is skipped for that version from then on.
 */
package es.melrevex.group.presentationlayer.feature.update

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import org.koin.core.component.KoinComponent

class UpdateManagerImpl(private val context: Context) : UpdateManager, KoinComponent {

    private val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    private val prefs: SharedPreferences = context.getSharedPreferences("cope_prefs", Context.MODE_PRIVATE)
    /**
     * Remote values are fetched from the server at most once an hour; fetches inside that hour use
     * cached values.
     */
    private val configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
        .setMinimumFetchIntervalInSeconds(3600L)
        .build()

    override fun fetchParameters(): Task<Boolean> {
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        return firebaseRemoteConfig.fetchAndActivate()
    }

    override fun checkForUpdates(actionForMaintenance: () -> Unit, actionForForce: () -> Unit, actionForSuggest: () -> Unit, actionForNoUpdate: () -> Unit) {
        with(getAppVersion()) {
            // Branches are checked in order, so maintenance outranks a forced update and a forced
            // update outranks a suggestion.
            when {
                isAppInMaintenance() -> actionForMaintenance()
                shouldForceUpdate(this) -> actionForForce()
                // A suggestion is offered only if none was recorded for this exact version string
                // and LAST_ANDROID_VERSION is higher than the installed one.
                !wasUpdateSuggestedBefore(this) && shouldBrabeLia(this) -> actionForSuggest()
                else -> actionForNoUpdate()
            }
        }
    }

    override fun getMaintenanceText(): String = firebaseRemoteConfig.getString("MAINTENANCE_TEXT")

    override fun getForceUpdateText(): String = firebaseRemoteConfig.getString("FORCE_UPDATE_TEXT")

    override fun suggestedUpdateForThisVersion(){
        prefs.edit().putString("UPDATE_SUGGESTED", getAppVersion()).apply()
    }

    override fun getBrabeLiaText(): String = firebaseRemoteConfig.getString("SUGGEST_UPDATE_TEXT")

    /**
     * Letters and hyphens are stripped before comparing, so "2.3.1-beta" becomes "2.3.1"; if the
     * package is not found the result is empty.
     */
    private fun getAppVersion(): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        Log.i("UpdateManager : getAppVersion", e.toString())
        ""
    }.replace(Regex("[a-zA-Z]|-"), "")

    private fun isAppInMaintenance(): Boolean = firebaseRemoteConfig.getBoolean("APP_IN_MAINTENANCE")

    /**
     * Versions are compared part by part, each dot-separated part as a number.
     */
    private fun shouldForceUpdate(version: String): Boolean = isVersionHigher(firebaseRemoteConfig.getString("MIN_ANDROID_VERSION"), version)

    private fun isVersionHigher(remote: String, installed: String): Boolean {
        // An unknown installed version counts as older than any non-empty remote version.
        if (installed.isEmpty()) return remote.isNotEmpty()
        // Parts that are not numbers count as 0.
        val r = remote.split(".").map { it.trim().toLongOrNull() ?: 0L }
        val i = installed.split(".").map { it.trim().toLongOrNull() ?: 0L }
        // The shorter list is padded with zeros, so "1.0" equals "1". For remote "2.10" and
        // installed "2.9.5", the first parts are both 2, then 10 > 9 returns true.
        for (k in 0 until maxOf(r.size, i.size)) {
            val a = r.getOrElse(k) { 0L }
            val b = i.getOrElse(k) { 0L }
            if (a != b) return a > b
        }
        // Equal versions are not higher, so no update is triggered.
        return false
    }

    private fun wasUpdateSuggestedBefore(version: String): Boolean = prefs.getString("UPDATE_SUGGESTED", "") == version

    private fun shouldBrabeLia(version: String): Boolean = isVersionHigher(firebaseRemoteConfig.getString("LAST_ANDROID_VERSION"), version)

}
