package app.appconfig

/** The remote app settings: the ad unit ids and the consent platform's key (blank when not set). */
data class AppConfig(
    val interstitialAdUnitId: String = "",
    val footerAdUnitId: String = "",
    val megaBannerAdUnitId: String = "",
    val roba1AdUnitId: String = "",
    val roba2AdUnitId: String = "",
    val didomiApiKey: String = "",
)
