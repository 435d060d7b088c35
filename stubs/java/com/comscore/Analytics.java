/*
 * Plain stand-in for the comScore analytics SDK (com.comscore, not served by any registry): the
 * calls ComScoreLifecycleReporter and the Koin version's application make. It measures and sends
 * nothing.
 */
package com.comscore;

import android.content.Context;

public final class Analytics {
  private static final Configuration CONFIGURATION = new Configuration();

  private Analytics() {
  }

  public static Configuration getConfiguration() {
    return CONFIGURATION;
  }

  public static void start(Context context) {
  }

  public static void setLogLevel(int logLevel) {
  }

  public static void notifyUxActive() {
  }

  public static void notifyUxInactive() {
  }

  public static void notifyEnterForeground() {
  }

  public static void notifyExitForeground() {
  }
}
