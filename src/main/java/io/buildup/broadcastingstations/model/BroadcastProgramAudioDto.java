/*
 * Gson-bound program audio item carrying identifiers, dates, URLs, a start time and the audios and
 * thumbs lists. BroadProgramAudioDtoToTimelineRadioMapper reads its id, publication date, title,
 * content URL and start time, plus one audio file and one thumb file chosen by preset uid. Its
 * fields are private with getters only, so its own methods cannot change it after construction.
 */
package io.buildup.broadcastingstations.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BroadcastProgramAudioDto {
    @SerializedName("id")
    private String id;
    /**
     * lastModifiedDate, contentApiUrl and assetType are carried here but not read by the mapper.
     */
    @SerializedName("lastModifiedDate")
    private String lastModifiedDate;
    @SerializedName("publicationDate")
    private String publicationDate;
    @SerializedName("title")
    private String title;
    @SerializedName("contentUrl")
    private String contentUrl;
    @SerializedName("contentApiUrl")
    private String contentApiUrl;
    @SerializedName("assetType")
    private String assetType;
    /**
     * Kept as a raw string; the mapper passes it to DateUtils.parseDateToHHmm instead of it being
     * parsed here.
     */
    @SerializedName("startTime")
    private String startTime;
    /**
     * Either list may be null or empty; the mapper then yields "" for the audio or the image.
     */
    @SerializedName("audios")
    private List<Audio> audios;
    @SerializedName("thumbs")
    private List<Thumb> thumbs;

    public BroadcastProgramAudioDto(String id, String lastModifiedDate, String publicationDate, String title, String contentUrl, String contentApiUrl, String assetType, String startTime, List<Audio> audios, List<Thumb> thumbs) {
        this.id = id;
        this.lastModifiedDate = lastModifiedDate;
        this.publicationDate = publicationDate;
        this.title = title;
        this.contentUrl = contentUrl;
        this.contentApiUrl = contentApiUrl;
        this.assetType = assetType;
        this.startTime = startTime;
        this.audios = audios;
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

    public List<Audio> getAudios() {
        return audios;
    }

    public List<Thumb> getThumbs() {
        return thumbs;
    }
}
