package com.dortaro.moca.utils;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.dortaro.moca.utils.reflection.ClassUtils;

/**
 * Whether Google Play services and the parts of it the SDK uses are there.
 */
public final class PlayServicesUtils {

    private PlayServicesUtils() {
    }

    public static int getPlayServicesStatus(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    public static boolean isFusedLocationDependencyAvailable(Context context) {
        return ClassUtils.existsClass("com.google.android.gms.location.LocationServices");
    }

    public static boolean isGCMDependencyAvailable(Context context) {
        return ClassUtils.existsClass("com.google.android.gms.gcm.GoogleCloudMessaging");
    }

    /**
     * Google Play services location: the library is linked and the services app is ready.
     */
    public static boolean isGPSSAvailable(Context context) {
        return isFusedLocationDependencyAvailable(context)
                && getPlayServicesStatus(context) == ConnectionResult.SUCCESS;
    }
}
