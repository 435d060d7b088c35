/*
 * Plain stand-in for the Smart AdServer SDK's interstitial view (an ad service, not rebuilt; not
 * served by any registry): an ad view that never gets an ad (see SASAdView).
 */
package com.smartadserver.android.library;

import android.content.Context;
import android.util.AttributeSet;

import com.smartadserver.android.library.ui.SASAdView;

public class SASInterstitialView extends SASAdView {

    public SASInterstitialView(Context context) {
        super(context);
    }

    public SASInterstitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
