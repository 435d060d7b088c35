/*
 * Decides whether ads may be shown by reading Didomi consent for a fixed list of vendors and
 * caching the result in one flag. The flag is recomputed when the notice is hidden and when
 * requestConsent sees the SDK become ready. isConsentGranted only returns the cached value and
 * never queries Didomi itself.
 */
package app.ads

import app.appconfig.AppConfigManager
import app.listeners.ConsentCallback
import app.listeners.ConsentStatusListener
import android.app.Application
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.HideNoticeEvent

internal class DidomiConsentManager(
    private val didomi: Didomi,
    private val remoteConfig: AppConfigManager
) : ConsentManager {

    private var statusListener: ConsentStatusListener? = null
    private val vendorIds: List<String> = listOf("google", "77")
    /**
     * Starts true, so isConsentGranted reports consent until the first update from Didomi.
     */
    private var hasConsent: Boolean = true

    override fun setStatusListener(listener: ConsentStatusListener) {
        statusListener = listener
    }

    override fun registerReadyCallback() {
        // The vendor listener is added only after the SDK is ready. Each call adds another
        // listener.
        didomi.onReady {
            didomi.addEventListener(VendorListener())
        }
    }

    override fun isConsentGranted(): Boolean = hasConsent

    override fun initializeDidomi(application: Application) {
        // Uses the remote key when it is non-blank and the built-in key otherwise.
        val apiKey = remoteConfig.getAppConfig()?.didomiApiKey
            ?.takeIf { it.isNotBlank() }
            ?: "<DIDOMI_API_KEY>"

        val didomiConfig = DidomiInitializeParameters(apiKey, null, null, null, false)
        didomi.initialize(application, didomiConfig)
    }

    /**
     * On ready, the callback gets the refreshed flag. On an SDK error it gets false, and
     * hasConsent is left unchanged.
     */
    override fun requestConsent(callback: ConsentCallback) {
        didomi.onReady {
            updateConsentFromVendors()
            callback.invoke(hasConsent)
        }
        didomi.onError {
            callback.invoke(false)
        }
    }

    inner class VendorListener : EventListener() {
        override fun hideNotice(event: HideNoticeEvent) {
            super.hideNotice(event)
            updateConsentFromVendors()
        }
    }

    fun updateConsentFromVendors() {
        if (areTrackedVendorsEnabled()) {
            hasConsent = true
        } else {
            hasConsent = false
        }
    }

    private fun areTrackedVendorsEnabled(): Boolean {
        return areSpecificVendorsEnabled(vendorIds)
    }

    // Consent counts as granted unless a tracked vendor or one of its purposes is disabled
    private fun areSpecificVendorsEnabled(vendors: List<String>): Boolean {
        // Vendors absent from the user status map are ignored. If none of the tracked vendors
        // appear, this check passes.
        val vendorsStatus = didomi.getCurrentUserStatus().vendors
            .entries
            .filter { vendors.contains(it.key) }
            .associate { it.key to it.value }
        if (vendorsStatus.isNotEmpty() && vendorsStatus.values.any { !it.enabled }) {
            return false
        }

        for (vendorId in vendors) {
            // A vendor that Didomi does not know, or one with no matching purpose entries, is
            // skipped. Only an explicitly disabled vendor or purpose denies consent.
            val vendorPurposes = didomi.getVendor(vendorId)?.purposeIds?.let { ids ->
                didomi.getCurrentUserStatus().purposes.entries.filter { ids.contains(it.key) }
                    .associate { it.key to it.value }
            }
            if (!vendorPurposes.isNullOrEmpty() && vendorPurposes.values.any { !it.enabled }) {
                return false
            }
        }
        return true
    }
}
