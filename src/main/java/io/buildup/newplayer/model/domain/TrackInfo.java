/*
 * Track metadata that can be filled by Gson from JSON or assembled in code through a fluent
 * Builder. Title, artist, artist id, images, notification images, program and extra track map to
 * JSON keys, while artistApiUrl and type carry no annotation, so Gson maps them by their field
 * names. The builder keeps its own image lists and the private constructor hands those same list
 * objects to the new TrackInfo.
 */
package io.buildup.newplayer.model.domain;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TrackInfo {

  @SerializedName("title")
  private String title;

  @SerializedName("artist")
  private String artist;

  @SerializedName("id_artist")
  private Integer artistId;

  private String artistApiUrl;

  private String type;

  @SerializedName("images")
  private List<TrackImage> images = new ArrayList<>();

  @SerializedName("imagesNotif")
  private List<NotificationImage> imagesNotification;

  @SerializedName("program")
  private Program program;

  @SerializedName("extraTrack")
  private ExtraTrack extraTrack;

  /**
   * Takes each builder field as is; the two image lists are shared by reference with the builder,
   * so calling withImages or withImagesNotification on the same builder after build also changes
   * the lists of instances already built.
   */
  private TrackInfo(Builder builder) {
    artistId = builder.artistId;
    title = builder.title;
    artist = builder.artist;
    artistApiUrl = builder.artistApiUrl;
    type = builder.type;
    images = builder.images;
    imagesNotification = builder.imagesNotification;
    program = builder.program;
    extraTrack = builder.extraTrack;
  }

  public String getTitle() {
    return title;
  }

  public String getArtist() {
    return artist;
  }

  public List<TrackImage> getImages() {
    return images;
  }

  public List<NotificationImage> getImagesNotification() {
    return imagesNotification;
  }

  /**
   * Exposes the numeric JSON id as a string, or null when the id was absent.
   */
  public String getArtistId() {
    return artistId == null ? null : artistId.toString();
  }

  public String getArtistApiUrl() {
    return artistApiUrl;
  }

  public ExtraTrack getExtraTrack() {
    return extraTrack;
  }

  public Program getProgram() {
    return program;
  }

  /**
   * Every setter returns this for chaining, and both lists start empty, so an unset images or
   * notification list builds as an empty list rather than null.
   */
  public static class Builder {
    private Integer artistId;
    private String title;
    private String artist;
    private String artistApiUrl;
    private String type;
    private List<TrackImage> images = new ArrayList<>();
    private List<NotificationImage> imagesNotification = new ArrayList<>();
    private Program program;
    private ExtraTrack extraTrack;

    public static Builder trackInfo() {
      return new Builder();
    }

    public Builder withArtistId(Integer artistId) {
      this.artistId = artistId;
      return this;
    }

    public Builder withTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder withArtist(String artist) {
      this.artist = artist;
      return this;
    }

    public Builder withArtistApiUrl(String artistApiUrl) {
      this.artistApiUrl = artistApiUrl;
      return this;
    }

    public Builder withType(String type) {
      this.type = type;
      return this;
    }

    /**
     * Replaces rather than appends: clears the builder's list, then copies in the given elements;
     * a null argument makes addAll throw.
     */
    public Builder withImages(List<TrackImage> images) {
      this.images.clear();
      this.images.addAll(images);
      return this;
    }

    /**
     * Same replace semantics as withImages, applied to the notification image list.
     */
    public Builder withImagesNotification(List<NotificationImage> images) {
      this.imagesNotification.clear();
      this.imagesNotification.addAll(images);
      return this;
    }

    public Builder withExtraTrack(ExtraTrack extraTrack) {
      this.extraTrack = extraTrack;
      return this;
    }

    public Builder withProgram(Program program) {
      this.program = program;
      return this;
    }

    public TrackInfo build() {
      return new TrackInfo(this);
    }
  }

  /**
   * Gson-mapped program details; initial and end are kept as raw strings with no parsing.
   */
  public static class Program {

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("canonical")
    public String canonical;

    @SerializedName("logoMenu")
    public String logoMenu;

    @SerializedName("presenters")
    public String presenters;

    @SerializedName("textSchedule")
    public String textSchedule;

    @SerializedName("initial")
    public String initial;

    @SerializedName("end")
    public String end;
  }

  /**
   * Gson-mapped cover and artist image strings, with an empty constructor and one that sets both
   * fields.
   */
  public static class ExtraTrack {

    @SerializedName("cover")
    public String cover;

    @SerializedName("artistImage")
    public String artistImage;

    public ExtraTrack() {
    }

    public ExtraTrack(String cover, String artistImage) {
      this.cover = cover;
      this.artistImage = artistImage;
    }
  }
}
