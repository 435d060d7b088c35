/*
 * Gson-mapped notification image with a hash string and an Integer generic value, either of which
 * stays null when absent from the JSON.
 */
package io.buildup.newplayer.model.domain;

import com.google.gson.annotations.SerializedName;

public class NotificationImage {

  @SerializedName("hash")
  private String hash;

  @SerializedName("generic")
  private Integer generic;

  public NotificationImage() { }

  public NotificationImage(String hash, Integer generic) {
    this.hash = hash;
    this.generic = generic;
  }

  public String getHash() {
    return hash;
  }

  public Integer getGeneric() {
    return generic;
  }
}
