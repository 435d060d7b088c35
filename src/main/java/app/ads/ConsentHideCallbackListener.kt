/*
 * When the consent notice is hidden, refreshes the manager's consent flag from vendor status and
 * then runs onHidden, so that action sees the updated value.
 */
package app.ads

import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.HideNoticeEvent

internal class ConsentHideCallbackListener(
    private val consentManager: DidomiConsentManager,
    private val onHidden: () -> Unit
) : EventListener() {

    override fun hideNotice(event: HideNoticeEvent) {
        super.hideNotice(event)
        consentManager.updateConsentFromVendors()
        onHidden()
    }
}
