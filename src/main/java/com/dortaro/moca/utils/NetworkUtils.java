/*
 * Classifies the active network as none, Wi-Fi, mobile or other, treating a missing application
 * context, a missing connectivity service or no connected active network alike as none.
 */
package com.dortaro.moca.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dortaro.moca.MOCA;

/**
 * The device's current network connection.
 */
public final class NetworkUtils {

    public enum Connectivity {
        None,
        WiFi,
        Mobile,
        Other
    }

    private NetworkUtils() {
    }

    public static Connectivity getCurrentConnectivity() {
        Context context = MOCA.getApplicationContext();
        if (context == null) {
            return Connectivity.None;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return Connectivity.None;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI: return Connectivity.WiFi;
            case ConnectivityManager.TYPE_MOBILE: return Connectivity.Mobile;
            // Any other transport type, such as Ethernet, maps to Other.
            default: return Connectivity.Other;
        }
    }

    public static boolean hasInternetConnection() {
        // True for any connected type including Other; it reports a connected network, not that a
        // given server can be reached.
        return getCurrentConnectivity() != Connectivity.None;
    }
}
