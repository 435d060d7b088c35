/*
 * Holds one highlight entry as read from JSON by Gson. Each field is bound through @SerializedName
 * to a key spelled the same way. The empty constructor lets Gson create an instance and then fill
 * its fields reflectively, while the full constructor sets every field directly. There are no
 * setters, so values are only read back through the getters, and dates and times stay unparsed
 * strings.
 */
package io.buildup.broadcastingstations.model.dto;

import com.google.gson.annotations.SerializedName;

import io.buildup.broadcastingstations.model.Audio;
import io.buildup.broadcastingstations.model.Thumb;
import io.buildup.broadcastingstations.model.Video;

import java.util.List;

public class HighlightDto {

    @SerializedName("id")
    private String id;
    @SerializedName("lastModifiedDate")
    private String lastModifiedDate;
    @SerializedName("publicationDate")
    private String publicationDate;
    @SerializedName("title")
    private String title;
    @SerializedName("shortTitle")
    private String shortTitle;
    @SerializedName("contentUrl")
    private String contentUrl;
    @SerializedName("contentApiUrl")
    private String contentApiUrl;
    @SerializedName("assetType")
    private String assetType;
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("audios")
    private List<Audio> audios;
    @SerializedName("videos")
    private List<Video> videos;
    @SerializedName("thumbs")
    private List<Thumb> thumbs;


    /**
     * Leaves every field null, so any key missing from the JSON leaves its field null after Gson
     * fills the rest.
     */
    public HighlightDto(){

    }

    /**
     * Stores each argument exactly as given, with no null checks, and keeps the three list
     * references it receives.
     */
    public HighlightDto(String id, String lastModifiedDate, String publicationDate, String title, String shortTitle, String contentUrl,
                        String contentApiUrl, String assetType, String startTime, List<Audio> audios,
                        List<Video> videos, List<Thumb> thumbs) {
        this.id = id;
        this.lastModifiedDate = lastModifiedDate;
        this.publicationDate = publicationDate;
        this.title = title;
        this.shortTitle = shortTitle;
        this.contentUrl = contentUrl;
        this.contentApiUrl = contentApiUrl;
        this.assetType = assetType;
        this.startTime = startTime;
        this.audios = audios;
        this.videos = videos;
        this.thumbs = thumbs;
    }

    public String getId() {
        return id;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public String getTitle() {
        return title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getContentApiUrl() {
        return contentApiUrl;
    }

    public String getAssetType() {
        return assetType;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object; it is null
     * when the JSON had no such key, and the same holds for videos and thumbs.
     */
    public List<Audio> getAudios() {
        return audios;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public List<Thumb> getThumbs() {
        return thumbs;
    }
}
