package app.listeners

/** Told when an interstitial has been loaded (true) or could not be (false). */
fun interface InterstitialCallback {
    fun invoke(loaded: Boolean)
}

/** Told whether consent was granted once the consent platform answers. */
fun interface ConsentCallback {
    fun invoke(granted: Boolean)
}

/** The screen that presents interstitials. */
interface AdsListener

/** The screen that follows the consent status. */
interface ConsentStatusListener
