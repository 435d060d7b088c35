/*
 * Plain stand-in for the Outbrain smart feed's tap listener (see ../Outbrain.java).
 */
package com.outbrain.OBSDK.SmartFeed;

import com.outbrain.OBSDK.Entities.OBRecommendation;

public interface OBSmartFeedListener {
  void userTappedOnRecommendation(OBRecommendation recommendation);

  void userTappedOnAdChoicesIcon(String url);

  void userTappedOnAboutOutbrain();

  void userTappedOnVideo(String url);
}
