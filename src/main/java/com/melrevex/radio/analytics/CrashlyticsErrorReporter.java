/*
 * Implements ErrorReporter with Crashlytics: initialization starts Fabric with a Crashlytics kit,
 * and each reported throwable is logged as a non-fatal exception.
 */
package com.melrevex.radio.analytics;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class CrashlyticsErrorReporter implements ErrorReporter {

    @Override
    public void initErrorReporter (Application application) {
        Fabric.with(application, new Crashlytics());
    }

    @Override
    public void sendException(Throwable throwable) {
        Crashlytics.logException(throwable);
    }
}
