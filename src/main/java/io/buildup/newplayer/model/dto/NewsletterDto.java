/*
 * Holds one newsletter entry read from JSON by Gson, which fills each field from the key named in
 * its SerializedName annotation; the class offers getters and no setters, though type and date are
 * also public fields that other code can write directly.
 */
package io.buildup.newplayer.model.dto;

import com.google.gson.annotations.SerializedName;

public class NewsletterDto {

    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("shortTitle")
    private String shortTitle;
    @SerializedName("thumb")
    private String thumb;
    @SerializedName("type")
    public String type;
    @SerializedName("date")
    public String date;
    @SerializedName("heading")
    private String heading;
    @SerializedName("media")
    private String media;
    /**
     * Boxed Long, so it stays null when the JSON has no duration key instead of defaulting to
     * zero.
     */
    @SerializedName("duration")
    private Long duration;
    @SerializedName("webUrl")
    private String webUrl;
    @SerializedName("theme")
    private String theme;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getThumb() {
        return thumb;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getHeading() {
        return heading;
    }

    public String getMedia() {
        return media;
    }

    public Long getDuration() {
        return duration;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getTheme() {
        return theme;
    }

}
