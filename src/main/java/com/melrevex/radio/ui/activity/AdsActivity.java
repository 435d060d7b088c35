/*
 * Decides at launch whether to run the pre-roll ad sequence before HomeActivity. Outside a cold
 * start it goes straight to HomeActivity. On a cold start it loads an interstitial; the
 * interstitial's hidden or failed callback clears the application's cold-start flag and requests
 * an audio ad. A loaded audio ad becomes a playlist item sent to the music service. Success or
 * failure of that request ends in navigateToMainActivity, which starts HomeActivity and finishes
 * this screen. Because the cold-start flag is shared application state, the audio fetch runs at
 * most once while the flag stays false.
 */
package com.melrevex.radio.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.melrevex.radio.CopeApplication;
import com.melrevex.radio.R;
import com.melrevex.radio.injector.ReporterInjector;
import com.dortaro.moca.MOCA;

import io.buildup.ads.api.AudioAdService;
import io.buildup.ads.model.AdXml;
import io.buildup.ads.model.ModelUtils;
import io.buildup.ads.ui.AlwaysHiddingSasInterstitialView;
import io.buildup.ads.ui.InterstitialAdListener;
import io.buildup.ads.utils.MOCAAds;
import io.buildup.player.model.PlaylistItem;
import io.buildup.player.util.MusicServiceIntentGenerator;

import retrofit.RetrofitError;

/**
 * This is the Activity class to decide if to display the pre-roll ads or not.
 */
public class AdsActivity extends Activity implements AudioAdService.AudioAdListener, InterstitialAdListener {

    private static final String TAG = "AdsActivity";
    /**
     * Pre-roll query template with five positional placeholders, which fetchAudioAd fills in order
     * from string resources: app name, web app name, platform, URL and description URL. The
     * correlator is appended once, when the class is initialised, so every request in the same
     * process carries the same value.
     */
    private static String URL_ARGUMENTS_PREROLL = "ads?sz=640x480&iu=/AD_NETWORK_CODE/%1$s/x90&cust_params=sec=%2$s/%3$s&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&url=%4$s&description_url=%5$s&correlator=" + System.currentTimeMillis();

    /**
     * Kept in a field so the view stays referenced while the ad loads and reports back through
     * onAdHidden or onAdFailed.
     */
    private AlwaysHiddingSasInterstitialView interstitialView;
    final String permissionStr = Manifest.permission.ACCESS_FINE_LOCATION;
    final int REQUEST_PERMISSION_GEO = 101;


    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        if (!CopeApplication.Companion.isColdStart()) {
            //no need to display the ad
            Log.d(TAG, "no need to display the ad.");
            navigateToMainActivity();
        } else {
            Log.d(TAG, "Fetching ad");
            interstitialView = new AlwaysHiddingSasInterstitialView(this);
            // The load starts with the last location and targets MOCAAds holds at this moment,
            // before requestLocationPermissions enables tracking.
            interstitialView.loadInterstitialAd(this, MOCAAds.getLastLocation(), MOCAAds.getSASTargets());
            requestLocationPermissions();
        }
    }

    @Override
    public void onSuccess(AdXml adXml) {
        Log.d(TAG, "Ad has been loaded");
        // The ad XML is turned into a playlist item and handed to the music service as an
        // add-ads-track intent. ContextCompat uses startForegroundService on O and later and
        // startService on earlier versions.
        final PlaylistItem item = ModelUtils.getMediaFromAdXml(adXml, null);
        Intent addAdsIntent = MusicServiceIntentGenerator.addAdsTrackIntent(this, item);
        ContextCompat.startForegroundService(getBaseContext(), addAdsIntent);
        navigateToMainActivity();
    }

    @Override
    public void onFailure(RetrofitError error) {
        Log.d(TAG, "Failure getting the ad");
        // The error is reported only when non-null, with its URL as the message; navigation
        // follows either way.
        if (error != null) {
            ReporterInjector.errorReporter().sendException(new Throwable(error.getUrl(), error));
        }
        navigateToMainActivity();
    }

    @Override
    public void onAdHidden() {
        Log.d(TAG, "onAdHidden");
        markAsAdDisplayedAndFetchPreRollAd();
    }

    @Override
    public void onAdFailed() {
        Log.d(TAG, "onAdFailed");
        markAsAdDisplayedAndFetchPreRollAd();
    }

    /**
     * We consider we used the current ad pre-roll ad marking the CopeApplication cold start flag as false.
     */
    private void markAsAdDisplayedAndFetchPreRollAd() {
        Log.d(TAG, "marking ad as displayed");
        // Checking the flag first means whichever of onAdHidden and onAdFailed arrives first
        // triggers the audio fetch. A later call finds the flag false and does nothing, so the
        // audio ad is requested at most once.
        if (CopeApplication.Companion.isColdStart()) {
            CopeApplication.Companion.setIsColdStart(false);
            fetchAudioAd();
        }
    }

    /**
     * Fetches the audio ad.
     */
    private void fetchAudioAd() {
        String nameAppAdResponse = getString(R.string.audioAdApp);
        String nameAppWebAdResponse = getString(R.string.audioAdAppWeb);
        String platformAdResponse = getString(R.string.audioAdPlatform);
        String urlAdResponse = getString(R.string.audioAdUrl);
        String descriptionUrlAdResponse = getString(R.string.audioAdDescriptionUrl);
        // Example: resources a, b, c, d and e fill %1$s through %5$s in that order. The result
        // goes to the service built from the copeAudioAd string, which calls back onSuccess or
        // onFailure.
        String prerollUrlArguments = String.format(AdsActivity.URL_ARGUMENTS_PREROLL, nameAppAdResponse, nameAppWebAdResponse, platformAdResponse, urlAdResponse, descriptionUrlAdResponse);
        AudioAdService.audioAdService(getString(R.string.copeAudioAd)).getAudioAd(prerollUrlArguments, AdsActivity.this);
    }

    /**
     * Starts {@link HomeActivity}.
     */
    private void navigateToMainActivity() {
        Log.d(TAG, "Navigating to main activity");
        Intent intent = new Intent(AdsActivity.this, HomeActivity.class);
        // finish removes this screen from the back stack, so pressing back in HomeActivity does
        // not return here.
        startActivity(intent);
        finish();
    }

    /**
     * Enables MOCA location tracking when the location permission is available.
     */
    private void requestLocationPermissions() {
        // No permission is requested here. Below M the permission is granted at install, so
        // tracking is enabled whenever MOCA is initialised; from M on it is enabled only if the
        // permission is already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, permissionStr) == PackageManager.PERMISSION_GRANTED) {
                if (MOCA.initialized()) {
                    MOCA.setProximityEnabled(true);
                    MOCA.setGeoTrackingEnabled(true);
                }
            }
        } else if (MOCA.initialized()) {
            MOCA.setProximityEnabled(true);
            MOCA.setGeoTrackingEnabled(true);
        }
    }

}
