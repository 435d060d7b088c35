/*
 * Wraps an AdView in AndroidView the same way as the fixed banner, but uses the library's
 * LARGE_BANNER size of 320 by 100 dp, its own listener type and a different padding resource.
 */
package app.ads2

import app.R
import android.view.View
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

object AdBannerLarge {

  @Composable
  fun showAdBanner(adId: String, adRequest: AdRequest, modifier: Modifier = Modifier) {
    return AndroidView(
      factory = { context ->
        AdView(context).apply {
          setAdSize(AdSize.LARGE_BANNER)
          adUnitId = adId
          // Size and adUnitId are set before loadAd below, since the AdView needs both before it
          // can request an ad.
          setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
          adListener = LargeBannerAdListener(this)
          loadAd(adRequest)
        }
      },
      modifier = modifier.fillMaxWidth().padding(vertical = dimensionResource(R.dimen.dp_30))
    )
  }
}
