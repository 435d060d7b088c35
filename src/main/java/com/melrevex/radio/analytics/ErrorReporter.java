/*
 * Contract for error reporting: initialize once with the Application, then send throwables.
 */
package com.melrevex.radio.analytics;

import android.app.Application;

public interface ErrorReporter {
    void initErrorReporter(Application application);
    void sendException(Throwable throwable);
}
