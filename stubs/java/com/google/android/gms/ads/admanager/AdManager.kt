/*
 * Plain stand-in for the Ad Manager part of Google Mobile Ads (see ../Ads.kt): no interstitial ever
 * fills, so its load callback always gets onAdFailedToLoad.
 */
package com.google.android.gms.ads.admanager

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.noFill

class AdManagerAdRequest private constructor() : AdRequest() {
    class Builder : AdRequest.Builder() {
        override fun build() = AdManagerAdRequest()
    }
}

abstract class AdManagerInterstitialAd {
    abstract fun show(activity: Activity)

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdManagerAdRequest, callback: AdManagerInterstitialAdLoadCallback) {
            noFill { callback.onAdFailedToLoad(it) }
        }
    }
}

abstract class AdManagerInterstitialAdLoadCallback {
    open fun onAdLoaded(ad: AdManagerInterstitialAd) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}
