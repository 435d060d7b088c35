package app.sdk

import android.annotation.SuppressLint
import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

/**
 *Utility object that provides methods to check the current Android SDK version and determine if certain conditions
 * are met based on the version.
 * This object is used to handle compatibility checks for features that are available only on specific
 * versions of Android or for preview SDKs.
 *
 *
 */
object VersionChecks {
    /**
     * Wraps SdkExtensions.getExtensionVersion. The lint check is suppressed here, so every caller
     * must first check SDK_INT >= R, because SdkExtensions exists only from API 30.
     */
    class ExtensionVersionReader {
        /**
         * Reads the extension version for a specific SDK.
         *
         * @param sdk The SDK version to check.
         * @return The extension version for the specified SDK.
         */
        @SuppressLint("NewApi")
        fun extensionVersion(sdk: Int): Int =
            SdkExtensions.getExtensionVersion(sdk)

        companion object {
            val instance = ExtensionVersionReader()
        }
    }

    // Queries the extension versions once on load; the results are not kept.
    init {
        // Each query sits behind the same API 30 guard, so this init never touches SdkExtensions
        // on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ExtensionVersionReader.instance.extensionVersion(
                Build.VERSION_CODES.R
            )
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ExtensionVersionReader.instance.extensionVersion(31)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ExtensionVersionReader.instance.extensionVersion(
                Build.VERSION_CODES.TIRAMISU
            )
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ExtensionVersionReader.instance.extensionVersion(1_000_000)
        }
    }

    /**
     * Checks if the device's Android version is at least Android 13 (API level 33).
     *
     * @return `true` if the device is running Android 13 or higher, `false` otherwise.
     */
    val isAtLeastAndroid13: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU - 1 && isCodenameAtLeast(
                "Tiramisu", Build.VERSION.CODENAME
            ))

    /**
     * True on API 31 and above. It is also true on API 30 when the build is a preview whose
     * codename sorts at or after "S".
     */
    val isAtLeastAndroid12: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S - 1 && isCodenameAtLeast(
                "S", Build.VERSION.CODENAME
            ))

    /**
     * Checks if the device's SDK version corresponds to a code name at least as high as the target code name.
     *
     * @param target The code name to compare against (e.g., "Tiramisu").
     * @param codename The device's code name; "REL" never matches.
     * @return `true` if the device is running a version at least as high as the target, `false` otherwise.
     */
    fun isCodenameAtLeast(target: String, codename: String): Boolean {
        // Compares codenames as text after upper-casing them with Locale.ROOT, so the device
        // locale cannot change the letters. For example, "S" against "TIRAMISU" is false because S
        // sorts before T. "REL" marks a release build and always gives false.
        return !("REL" == codename) && codename.uppercase(Locale.ROOT)
            .compareTo(target.uppercase(Locale.ROOT)) >= 0
    }
}
