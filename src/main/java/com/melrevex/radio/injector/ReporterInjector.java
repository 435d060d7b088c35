/*
 * Hands out one Crashlytics-backed error reporter, created when the class loads and shared by
 * every caller.
 */
package com.melrevex.radio.injector;

import com.melrevex.radio.analytics.CrashlyticsErrorReporter;
import com.melrevex.radio.analytics.ErrorReporter;

public class ReporterInjector {
    private static final ErrorReporter ERROR_REPORTER = new CrashlyticsErrorReporter();

    public static ErrorReporter errorReporter() {
        return ERROR_REPORTER;
    }
}
