/*
 * Wraps an AdView in AndroidView like the other banners, but sizes it with the library's
 * MEDIUM_RECTANGLE of 300 by 250 dp and pads it by the dp_278 dimension.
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

object AdBannerSmall {

  @Composable
  fun showAdBanner(adId: String, adRequest: AdRequest, modifier: Modifier = Modifier) {
    return AndroidView(
      factory = { context ->
        AdView(context).apply {
          setAdSize(AdSize.MEDIUM_RECTANGLE)
          adUnitId = adId
          setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
          // The listener receives the AdView itself, so whatever it does on ad events can act on
          // this exact view.
          adListener = SmallBannerAdListener(this)
          loadAd(adRequest)
        }
      },
      modifier = modifier.fillMaxWidth().padding(vertical = dimensionResource(R.dimen.dp_278))
    )
  }
}
