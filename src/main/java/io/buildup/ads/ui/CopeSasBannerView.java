/*
 * Smart AdServer banner that shows itself when an ad loads and drops out of layout when loading
 * fails, reporting each outcome through CallbackAds. The CallbackAds overload makes the view its
 * own response handler. The other overload hands the response to the caller's handler, so for that
 * load neither the visibility change nor CallbackAds runs.
 */
package io.buildup.ads.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

import io.buildup.ads.R;

public class CopeSasBannerView extends SASBannerView implements SASAdView.AdResponseHandler {

    private CallbackAds callbackAds;
    public CopeSasBannerView(Context context) {
        super(context);
    }
    public CopeSasBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(String adsFormat, CallbackAds callbackAds) {
        loadAd(getResources().getInteger(R.integer.adsSiteId),
                getContext().getString(R.string.adsBannerPageId),
                getResources().getInteger(R.integer.adsBannerFormat),
                true,
                adsFormat,
                this);

        this.callbackAds = callbackAds;
    }

    public void loadAd(String adsFormat, AdResponseHandler adResponseHandler) {
        loadAd(getResources().getInteger(R.integer.adsSiteId),
                getContext().getString(R.string.adsBannerPageId),
                getResources().getInteger(R.integer.adsBannerFormat),
                true,
                adsFormat,
                adResponseHandler);
    }

    @Override
    public void adLoadingCompleted(SASAdElement sasAdElement) {
        post(changeVisibilityRunnable(View.VISIBLE));
    }

    @SuppressLint("WrongCall")
    @Override
    public void adLoadingFailed(Exception e) {
        // GONE rather than INVISIBLE, so a failed banner takes no layout space.
        post(changeVisibilityRunnable(View.GONE));
    }

    @NonNull
    private Runnable changeVisibilityRunnable(final int visibility) {
        if (visibility == View.VISIBLE){
            callbackAds.onVisible();
        } else {
            callbackAds.onInvisible();
        }
        return new Runnable() {
            @Override
            public void run() {
                CopeSasBannerView.this.setVisibility(visibility);
            }
        };
    }

    public interface CallbackAds{
        void onVisible();
        void onInvisible();
    }
}
