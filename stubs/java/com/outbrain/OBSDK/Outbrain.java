/*
 * Plain stand-in for the Outbrain recommendations SDK (com.outbrain.OBSDK 4.x, a recommendation and
 * ad service not served by any registry): the calls the Koin version's article footer makes. There
 * is no recommendation service, so no recommendation is ever shown (see SmartFeed/OBSmartFeed.java).
 */
package com.outbrain.OBSDK;

import com.outbrain.OBSDK.Entities.OBRecommendation;

public final class Outbrain {
  private Outbrain() {
  }

  /** The address a tapped recommendation opens. */
  public static String getUrl(OBRecommendation recommendation) {
    return recommendation == null ? null : recommendation.getUrl();
  }

  /** The "about" page of the service; with none, an empty page. */
  public static String getOutbrainAboutURL() {
    return "about:blank";
  }
}
