/*
 * Smart AdServer interstitial view that reports its lifecycle through InterstitialAdListener.
 * loadInterstitialAd registers a state-change listener, sets a location when one is given, and
 * loads the ad with site, page and format IDs read from app resources. close() fires a type-2
 * state change when the MRAID state ends up hidden, and the registered listener turns that event
 * into onAdHidden. Load failures go to onAdFailed.
 */
package io.buildup.ads.ui;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;

import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.model.SASAdElement;

import io.buildup.ads.R;

public class AlwaysHiddingSasInterstitialView extends SASInterstitialView {

    private static final String TAG = "AlwaysHiddingSasInterst";
    private static final String HIDDEN_STATE = "hidden";

    public AlwaysHiddingSasInterstitialView(Context context) {
        super(context);
        // Only this constructor turns on library logging; views inflated from XML use the other
        // constructor and do not.
        enableLogging();
    }
    public AlwaysHiddingSasInterstitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
    Al cerrar, si el estado MRAID queda en hidden, se dispara el evento de cambio de estado
    (tipo 2) para que los listeners se enteren de que el interstitial se ha ocultado.
     */
    @Override
    public void close() {
        super.close();
        if (HIDDEN_STATE.equals(getMRAIDController().getState())) {
            fireStateChangeEvent(2);
        }
    }

    public void loadInterstitialAd(@NonNull final InterstitialAdListener interstitialAdListener, Location location, final String adsFormat) {
        // Each call adds another listener. Type 2 is the event that close() fires once the MRAID
        // state is hidden.
        addStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onStateChanged(StateChangeEvent stateChangeEvent) {
                if (stateChangeEvent.getType() == 2) {
                    interstitialAdListener.onAdHidden();
                }

            }
        });
        if (location != null) {
            setLocation(location);
        }
        loadAd(
                getResources().getInteger(R.integer.adsSiteId),
                getResources().getString(R.string.adsInterstitialPageId),
                getResources().getInteger(R.integer.adsInterstitialFormat),
                true,
                adsFormat,
                new AdResponseHandler() {
                    // A successful load calls nothing on the listener, so callers hear only about
                    // hiding and failure.
                    @Override
                    public void adLoadingCompleted(SASAdElement sasAdElement) {

                    }
                    @Override
                    public void adLoadingFailed(Exception e) {
                        Log.v(TAG, "Ad loading failed", e);
                        interstitialAdListener.onAdFailed();
                    }

                });
    }
}
