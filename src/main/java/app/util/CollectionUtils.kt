/*
 * Turns an index into one of seven localized coupon-screen strings, reading resources from the
 * composition's current context.
 */
package app.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import app.R

/**
 * As a composable, this can only be called during composition.
 */
@Composable
fun getStringForIndex(index: Int): String {
    // Read so that the strings are looked up again when the configuration changes
    LocalConfiguration.current
    val context = LocalContext.current
    val resources = context.resources
    // Indexes 0 through 6 each map to one resource; any other value, such as -1 or 7, returns an
    // empty string.
    return when {
        index == 0 -> resources.getString(R.string.couponScreen_allCoupons)
        index == 1 -> resources.getString(R.string.couponScreen_online)
        index == 2 -> resources.getString(R.string.couponScreen_offerLocation)
        index == 3 -> resources.getString(R.string.couponScreen_myLinked)
        index == 4 -> resources.getString(R.string.couponScreen_mayBeUse)
        index == 5 -> resources.getString(R.string.couponScreen_totalSavings)
        index == 6 -> resources.getString(R.string.couponScreen_redeemedSavings)
        else -> ""
    }
}
