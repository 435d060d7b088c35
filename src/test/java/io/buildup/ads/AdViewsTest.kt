/*
 * Checks the callbacks of the two ad views when no ad is served. The interstitial reports failure
 * and then, once closed, hiding. The banner reports invisible and sets itself GONE. One events
 * list collects the callbacks of both views in order, so the last assertion also shows that
 * neither interstitial callback ran again after close.
 */
package io.buildup.ads

import android.app.Activity
import android.location.Location
import android.os.Looper
import android.view.View
import io.buildup.ads.ui.AlwaysHiddingSasInterstitialView
import io.buildup.ads.ui.CopeSasBannerView
import io.buildup.ads.ui.InterstitialAdListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The interstitial and banner views on the Smart AdServer stand-in, which never fills a request. */
@RunWith(RobolectricTestRunner::class)
class AdViewsTest {

    @Test
    fun interstitialReportsFailureAndHidingAndBannerHidesItself() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = mutableListOf<String>()

        val interstitial = AlwaysHiddingSasInterstitialView(activity)
        interstitial.loadInterstitialAd(object : InterstitialAdListener {
            override fun onAdHidden() { events += "hidden" }
            override fun onAdFailed() { events += "failed" }
        }, Location("test"), "segment=news")
        // Runs the work posted to the main looper, where the failure callback is delivered.
        shadowOf(Looper.getMainLooper()).idle()
        interstitial.close()
        assertEquals(listOf("failed", "hidden"), events)

        val banner = CopeSasBannerView(activity)
        // The banner is attached to the activity's window before its load starts.
        activity.setContentView(banner)
        banner.loadAd("segment=news", object : CopeSasBannerView.CallbackAds {
            override fun onVisible() { events += "visible" }
            override fun onInvisible() { events += "invisible" }
        })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("failed", "hidden", "invisible"), events)
        assertEquals(View.GONE, banner.visibility)
    }
}
