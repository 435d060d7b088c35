/*
 * Applies a requested screen orientation, portrait by default, only on Android versions below O.
 * On O and later the call does nothing.
 */
package buildup.kotlin.common.extensions

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build

fun Activity.setRequestedOrientationTranslucent(screenOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        requestedOrientation = screenOrientation
    }
}
