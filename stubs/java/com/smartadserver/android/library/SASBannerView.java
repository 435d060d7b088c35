/*
 * Plain stand-in for the Smart AdServer SDK's banner view (an ad service, not rebuilt; not served
 * by any registry): an ad view that never gets an ad (see SASAdView).
 */
package com.smartadserver.android.library;

import android.content.Context;
import android.util.AttributeSet;

import com.smartadserver.android.library.ui.SASAdView;

public class SASBannerView extends SASAdView {

    public SASBannerView(Context context) {
        super(context);
    }

    public SASBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
