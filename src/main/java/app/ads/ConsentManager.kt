package app.ads

import android.app.Application
import app.listeners.ConsentCallback
import app.listeners.ConsentStatusListener

/** The consent platform: whether the user granted the vendors the ads need. */
interface ConsentManager {
    fun setStatusListener(listener: ConsentStatusListener)
    fun registerReadyCallback()
    fun isConsentGranted(): Boolean
    fun initializeDidomi(application: Application)
    fun requestConsent(callback: ConsentCallback)
}
