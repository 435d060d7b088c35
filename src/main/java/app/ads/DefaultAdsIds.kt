/*
 * Fallback ad unit IDs, used whenever remote config has no non-blank value; any of them can be
 * overridden at construction.
 */
package app.ads

data class DefaultAdsIds(
    val interstitialId: String = "<INTERSTITIAL_AD_UNIT_ID>",
    val megaBannerId: String = "<MEGABANNER_AD_UNIT_ID>",
    val roba1Id: String = "<ROBA_AD_UNIT_ID>",
    val roba2Id: String = "<ROBA_AD_UNIT_ID>",
    val footerId: String = "<FOOTER_AD_UNIT_ID>"
)
