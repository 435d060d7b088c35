/*
 * Gson-mapped track image pairing an Integer color with a hash string read from the JSON key
 * content.
 */
package io.buildup.newplayer.model.domain;

import com.google.gson.annotations.SerializedName;

public class TrackImage {

  @SerializedName("color")
  private Integer color;

  @SerializedName("content")
  private String hash;

  public Integer getColor() {
    return color;
  }

  public String getHash() {
    return hash;
  }
}
