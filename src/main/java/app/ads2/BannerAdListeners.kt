package app.ads2

import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/** Shows a banner's slot once an ad has filled it, and keeps it hidden while none has. */
open class BannerAdListener(private val adView: AdView) : AdListener() {
    override fun onAdLoaded() {
        adView.visibility = View.VISIBLE
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        adView.visibility = View.GONE
    }
}

class FixedBannerAdListener(adView: AdView) : BannerAdListener(adView)

class LargeBannerAdListener(adView: AdView) : BannerAdListener(adView)

class SmallBannerAdListener(adView: AdView) : BannerAdListener(adView)
