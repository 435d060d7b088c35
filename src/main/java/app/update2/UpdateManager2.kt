/*
 * Chooses between maintenance, a forced update, a suggested update or proceeding, using Firebase
 * Remote Config flags and version strings. checkVersion and the text getters read whatever values
 * the last fetchRemoteConfig activated. The installed version comes from the package manager with
 * letters and hyphens stripped, and is compared to the remote versions numerically. openStore
 * stores the installed version in preferences, so the suggestion is not shown again for that
 * version.
 */
package app.update2

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import app.update3.OnConfirmAction
import app.update3.OnForceUpdateAction
import app.update3.OnMaintenanceAction
import app.update3.OnBrabeLiaAction
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import preferences2.PreferencesManager
import timber.log.Timber
import java.util.regex.Pattern

class UpdateManager2(
    application: Application,
    private val updateStore: PreferencesManager,
) : UpdateManager {

    private val context: Context = application

    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * A zero minimum fetch interval lets each fetch go to the backend instead of reusing cached
     * values.
     */
    private val settings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings
        .Builder()
        .setMinimumFetchIntervalInSeconds(0)
        .build()

    private fun getAppVersion(): String {
        val versionName: String
        try {
            versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.tag("UpdateManager").e("UpdateManager : getAppVersion $e")
            return ""
        }
        // Strips every letter and hyphen, e.g. "2.3.1-beta" becomes "2.3.1".
        return Pattern
            .compile("[a-zA-Z]|-")
            .matcher(versionName)
            .replaceAll("")
    }

    private fun isNewerVersion(remote: String, installed: String): Boolean {
        // An unreadable installed version counts as older than any non-empty remote value.
        if (installed.isEmpty()) return remote.isNotEmpty()
        // Non-numeric parts become 0, and missing trailing parts also count as 0, so "2.1" equals
        // "2.1.0" and "2.10" beats "2.9" because 10 > 9.
        val r = remote.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val i = installed.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (k in 0 until maxOf(r.size, i.size)) {
            val a = r.getOrElse(k) { 0 }
            val b = i.getOrElse(k) { 0 }
            if (a != b) return a > b
        }
        return false
    }

    /**
     * The returned task completes true when freshly fetched values were activated.
     */
    override fun fetchRemoteConfig(): Task<Boolean> = remoteConfig.apply {
        setConfigSettingsAsync(settings)
    }
        .fetchAndActivate()

    override fun checkVersion(
        onMaintenance: OnMaintenanceAction,
        onForceUpdate: OnForceUpdateAction,
        onBrabeLia: OnBrabeLiaAction,
        onConfirm: OnConfirmAction
    ) {
        val appVersion = getAppVersion()

        // Maintenance is checked first and takes priority over both update checks.
        if (remoteConfig.getBoolean("APP_IN_MAINTENANCE")) {
            onMaintenance()
            return
        }

        // Versions are compared numerically, component by component.
        if (isNewerVersion(remoteConfig.getString("MIN_ANDROID_VERSION"), appVersion)) {
            onForceUpdate()
        } else if (
            isNewerVersion(remoteConfig.getString("LAST_ANDROID_VERSION"), appVersion) &&
            updateStore.getUpdateSuggested() != appVersion
        ) {
            // Reached only when the latest remote version is newer and openStore has not already
            // stored this installed version.
            onBrabeLia()
        } else {
            onConfirm()
        }
    }

    override fun openStore() {
        val appVersion = getAppVersion()
        // Keeps the suggestion hidden until the installed version changes.
        updateStore.setUpdateSuggested(appVersion)
    }

    override fun getForceUpdateText(): String {
        return remoteConfig.getString("FORCE_UPDATE_TEXT")
    }

    override fun getBrabeLiaText(): String {
        return remoteConfig.getString("SUGGEST_UPDATE_TEXT")
    }

    override fun getMaintenanceText(): String {
        return remoteConfig.getString("MAINTENANCE_TEXT")
    }
}
