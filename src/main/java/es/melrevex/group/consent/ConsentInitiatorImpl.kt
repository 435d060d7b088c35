package es.melrevex.group.consent

import android.app.Application
import android.util.Log

/**
 * Starts the consent (privacy choices) service at launch. The consent SDK is not in this build:
 * nothing is asked.
 */
object ConsentInitiatorImpl {
    fun init(application: Application) {
        Log.i("ConsentInitiator", "no consent service for ${application.packageName}")
    }
}
