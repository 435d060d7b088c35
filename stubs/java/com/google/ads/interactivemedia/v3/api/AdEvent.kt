/*
 * Plain stand-in for the IMA SDK's ad event (com.google.ads.interactivemedia.v3, not served): the
 * types player.RadioPlayer names. No ad is ever played, so no event is ever sent.
 */
package com.google.ads.interactivemedia.v3.api

interface AdEvent {
    val type: AdEventType

    enum class AdEventType { STARTED, AD_BREAK_FETCH_ERROR, ALL_ADS_COMPLETED }

    fun interface AdEventListener {
        fun onAdEvent(adEvent: AdEvent)
    }
}
