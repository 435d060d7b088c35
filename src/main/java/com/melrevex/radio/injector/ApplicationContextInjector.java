package com.melrevex.radio.injector;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the application context for the app's Java injectors. CopeApplication sets it first thing
 * in onCreate, before any screen or repository asks for it.
 */
public class ApplicationContextInjector {

    private static Context applicationContext;

    public static void setApplicationContext(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * The app's private preferences file, named after the package as InstanceIDListenerService
     * reads it.
     */
    public static SharedPreferences sharedPreferences() {
        return applicationContext.getSharedPreferences(applicationContext.getPackageName(), Context.MODE_PRIVATE);
    }
}
