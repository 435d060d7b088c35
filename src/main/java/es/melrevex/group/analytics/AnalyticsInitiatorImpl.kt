package es.melrevex.group.analytics

import android.app.Application
import android.util.Log

/**
 * Starts the app's analytics at launch. The analytics SDK is not in this build: nothing is
 * measured.
 */
object AnalyticsInitiatorImpl {
    fun init(application: Application) {
        Log.i("AnalyticsInitiator", "analytics not measured for ${application.packageName}")
    }
}
