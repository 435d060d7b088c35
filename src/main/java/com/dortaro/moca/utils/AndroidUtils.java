/*
 * Reads and writes typed values in one private SharedPreferences file; each getter returns the
 * caller's default when the key is absent, and each writer commits with apply, which updates
 * memory at once and writes to disk in the background.
 */
package com.dortaro.moca.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's shared preferences (one file, com.dortaro.moca).
 */
public final class AndroidUtils {

    private static final String PREFS_NAME = "com.dortaro.moca";

    private AndroidUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by the host app.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static long getSharedLongPreference(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    /**
     * Stores the value; null removes the key.
     */
    public static void putSharedLongPreference(Context context, String key, Long value) {
        if (value == null) {
            prefs(context).edit().remove(key).apply();
        } else {
            prefs(context).edit().putLong(key, value).apply();
        }
    }

    /**
     * Reading a key stored under another type throws ClassCastException from SharedPreferences.
     */
    public static boolean getSharedPreference(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putSharedPreference(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getSharedStringPreference(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    /**
     * A null value removes the key, as SharedPreferences does for putString.
     */
    public static void putSharedPreference(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
