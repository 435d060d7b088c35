package es.melrevex.group.presentationlayer.main

import android.view.View
import android.view.Window

object StatusBarManager {

    fun setStatusBar(window: Window) {
        // light status bar: dark text color and icons
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Asks the system to dispatch window insets again after the flag change.
        window.decorView.requestApplyInsets()
    }
}
