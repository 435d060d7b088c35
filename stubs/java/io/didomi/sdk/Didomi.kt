/*
 * Plain stand-in for the Didomi consent SDK (io.didomi.sdk, not served by any registry): the calls
 * app.ads.DidomiConsentManager makes. There is no consent service: the SDK never becomes ready, every
 * onError callback runs, and no vendor or purpose is ever enabled, so consent is never given.
 */
package io.didomi.sdk

import android.app.Application
import io.didomi.sdk.events.EventListener

class Didomi private constructor() {
    private val errorCallbacks = ArrayList<() -> Unit>()
    private var failed = false

    fun initialize(application: Application, parameters: DidomiInitializeParameters) {
        failed = true
        errorCallbacks.forEach { it() }
        errorCallbacks.clear()
    }

    /** Never runs: the SDK never becomes ready. */
    fun onReady(callback: () -> Unit) {}

    fun onError(callback: () -> Unit) {
        if (failed) callback() else errorCallbacks.add(callback)
    }

    fun addEventListener(listener: EventListener) {}

    fun getCurrentUserStatus() = CurrentUserStatus()

    fun getVendor(id: String): Vendor? = null

    class CurrentUserStatus(
        val vendors: Map<String, Status> = emptyMap(),
        val purposes: Map<String, Status> = emptyMap()
    )

    class Status(val enabled: Boolean = false)

    class Vendor(val purposeIds: Set<String> = emptySet())

    companion object {
        private val instance = Didomi()

        @JvmStatic
        fun getInstance() = instance
    }
}
