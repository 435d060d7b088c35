/*
 * Plain stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any
 * registry): the calls of app.ads and app.ads2. There is no ad server: the SDK initializes, and every
 * ad request goes unfilled (onAdFailedToLoad with ERROR_CODE_NO_FILL).
 */
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

open class AdRequest protected constructor() {
    open class Builder {
        open fun build() = AdRequest()
    }

    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}

class AdSize(width: Int, height: Int) {
    companion object {
        @JvmField val LARGE_BANNER = AdSize(320, 100)
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)
    }
}

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var adUnitId: String = ""
    var adListener: AdListener = AdListener()
    fun setAdSize(adSize: AdSize) {}

    fun loadAd(request: AdRequest) {
        noFill { adListener.onAdFailedToLoad(it) }
    }
}

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}

class InitializationStatus

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        listener.onInitializationComplete(InitializationStatus())
    }
}

/** Answers an ad request as the SDK does when nothing fills it: later, on the main thread. */
internal fun noFill(deliver: (LoadAdError) -> Unit) {
    Handler(Looper.getMainLooper()).post { deliver(LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.")) }
}
