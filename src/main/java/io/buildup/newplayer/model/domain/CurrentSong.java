/*
 * Gson-mapped song record whose value field holds a nested JSON string; getAuthorTitleSong parses
 * that string into author and title on each call.
 */
package io.buildup.newplayer.model.domain;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class CurrentSong {
  @SerializedName("id")
  private String id;

  @SerializedName("uuid")
  private String uuid;

  @SerializedName("value")
  private String value;

  public String getId() {
    return id;
  }

  public String getUuid() {
    return uuid;
  }

  public String getValue() {
    return value;
  }

  /**
   * Creates a new Gson instance per call; a null value gives null, and text that is not valid JSON
   * makes Gson throw.
   */
  public AuthorTitleSong getAuthorTitleSong() {
    return new Gson().fromJson(value, AuthorTitleSong.class);
  }

  public static class AuthorTitleSong {
    public String author;
    public String title;
  }
}
