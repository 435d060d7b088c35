/*
 * Plain stand-in for the Smart AdServer SDK's configuration (an ad service, not served by any
 * registry): the calls the Koin version's application makes; there is no ad server (see SASAdView).
 */
package com.smartadserver.android.library.util;

import android.content.Context;

public final class SASConfiguration {
  private static final SASConfiguration SHARED = new SASConfiguration();

  private SASConfiguration() {
  }

  public static SASConfiguration getSharedInstance() {
    return SHARED;
  }

  public void configure(Context context, int siteId) {
  }

  public void setLoggingEnabled(boolean loggingEnabled) {
  }
}
