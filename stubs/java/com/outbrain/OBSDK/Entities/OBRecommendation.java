/*
 * Plain stand-in for an Outbrain recommendation (see ../Outbrain.java).
 */
package com.outbrain.OBSDK.Entities;

public interface OBRecommendation {
  String getUrl();
}
