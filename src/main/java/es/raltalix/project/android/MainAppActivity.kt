package es.raltalix.project.android

import app.ads.ConsentManager
import app.navigation.BaseActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import player.UiMediaManager
import preferences2.PreferencesManager

/** The Compose version's activity, with the fields its injector sets (not in the manifest). */
class MainAppActivity : BaseActivity() {
    lateinit var uiMediaManager: UiMediaManager
    lateinit var appSettings: PreferencesManager
    lateinit var analytics: FirebaseAnalytics
    lateinit var consentManager: ConsentManager
    lateinit var remoteConfig: FirebaseRemoteConfig
}
