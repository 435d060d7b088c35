/*
 * Plain stand-in for the Didomi SDK's event listener and notice event (see ../Didomi.kt): no notice
 * is ever shown, so no event is ever sent.
 */
package io.didomi.sdk.events

open class EventListener {
    open fun hideNotice(event: HideNoticeEvent) {}
}

class HideNoticeEvent
