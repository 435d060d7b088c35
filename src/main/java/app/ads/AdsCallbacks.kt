package app.ads

import app.listeners.InterstitialCallback
import com.google.android.gms.ads.InitializationStatus
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnInitializationCompleteListener
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import timber.log.Timber

/** Logs when the ads SDK has started. */
class AdsInitializationListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        Timber.tag("AdsManager").d("ads SDK initialized")
    }
}

/** Keeps a loaded interstitial in [manager] (or clears it) and tells [callback] whether one loaded. */
internal class InterstitialLoadCallback(
    private val manager: AdsManagerImpl,
    private val callback: InterstitialCallback
) : AdManagerInterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: AdManagerInterstitialAd) {
        manager.interstitialAd = ad
        callback.invoke(true)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        manager.interstitialAd = null
        callback.invoke(false)
    }
}
