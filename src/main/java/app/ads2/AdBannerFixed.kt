/*
 * Shows a Google Mobile Ads banner in Compose by wrapping an AdView in AndroidView, with its size,
 * unit id, listener and request all set inside the factory before loading.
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

object AdBannerFixed {

  @Composable
  fun showAdBanner(adId: String, adRequest: AdRequest, modifier: Modifier = Modifier) {
    // The factory runs only when the view is first created, so new adId or adRequest values on
    // recomposition do not reach the existing AdView.
    return AndroidView(
      factory = { context ->
        AdView(context).apply {
          setAdSize(AdSize(AD_WIDTH, AD_HEIGHT))
          adUnitId = adId
          setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
          adListener = FixedBannerAdListener(this)
          loadAd(adRequest)
        }
      },
      modifier = modifier.fillMaxWidth().padding(vertical = dimensionResource(R.dimen.dp_8))
    )
  }

  private const val AD_WIDTH = 320
  private const val AD_HEIGHT = 50
}
