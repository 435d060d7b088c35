/*
 * Holds one track read from JSON by Gson, which fills the private fields by reflection from the
 * keys named in each @SerializedName. There are no setters, so the getters only expose what
 * parsing set. A key absent from the JSON leaves its field null, so callers must handle a null
 * from any getter.
 */
package io.buildup.newplayer.model.domain;

import com.google.gson.annotations.SerializedName;

/**
 * A track as the track endpoint answers it.
 */
public class TrackDto {

    @SerializedName("thumb")
    private String thumb;
    @SerializedName("artist")
    private String artist;
    @SerializedName("title")
    private String title;
    @SerializedName("artistApiUrl")
    private String artistApiUrl;
    @SerializedName("type")
    private String type;
    @SerializedName("image")
    private String image;

    public String getThumb() {
        return thumb;
    }

    public String getArtist() {
        return artist;
    }

    public String getTitle() {
        return title;
    }

    public String getArtistApiUrl() {
        return artistApiUrl;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }
}
