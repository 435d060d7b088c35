package io.buildup.ads.ui;

/**
 * Callbacks for when a loaded interstitial is hidden or fails to load.
 */
public interface InterstitialAdListener {
    void onAdHidden();
    void onAdFailed();
}
