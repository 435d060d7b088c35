/*
 * Plain stand-in for the Crashlytics crash-report SDK (a reporting service, not rebuilt; not
 * served by any registry), written from this app's callers: reported exceptions go to the device
 * log, nothing is sent.
 */
package com.crashlytics.android;

import android.util.Log;

/** The crash-report kit that Fabric.with starts. */
public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "reported exception", throwable);
    }
}
