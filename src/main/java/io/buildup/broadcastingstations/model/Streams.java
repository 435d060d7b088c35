/*
 * Model of one stream, whose annotated fields take the JSON keys id, name, type, url_android,
 * url_streaming and broadcasts through Gson. It owns a list of Broadcast objects. setBroadcasts
 * copies the stream's type onto each broadcast, so type has to be set first. The full constructor
 * and Gson's direct field assignment store the list as given without that step.
 */
package io.buildup.broadcastingstations.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Streams {

    @SerializedName("id")
    private Long id;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("url_android")
    private String urlAndroid;

    @SerializedName("url_streaming")
    private String urlStreaming;

    @SerializedName("broadcasts")
    private java.util.List<Broadcast> broadcasts;

    //region Getters & Setters
    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrlAndroid() {
        return urlAndroid;
    }

    public String getUrlStreaming() {
        return urlStreaming;
    }

    public java.util.List<Broadcast> getBroadcasts() {
        return broadcasts;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrlAndroid(String urlAndroid) {
        this.urlAndroid = urlAndroid;
    }

    /**
     * Stamps this stream's current type onto every broadcast before storing the list. A later
     * setType does not reach broadcasts already stored, and a null list throws
     * NullPointerException in the loop.
     */
    public void setBroadcasts(java.util.List<Broadcast> broadcasts) {
        for (Broadcast broadcast : broadcasts) {
            broadcast.setType(this.type);
        }

        this.broadcasts = broadcasts;
    }

    public void setUrlStreaming(String urlStreaming) {
        this.urlStreaming = urlStreaming;
    }

    /**
     * Copies id, name, type and both URLs into a new Streams. The broadcast list is a fresh empty
     * ArrayList, so adding to it does not touch the source stream's broadcasts.
     */
    public static Streams cloneStreamWithNoBroadcast(Streams streams) {
        Streams stream = new Streams();
        stream.setId(streams.getId());
        stream.setName(streams.getName());
        stream.setType(streams.getType());
        stream.setUrlAndroid(streams.getUrlAndroid());
        stream.setBroadcasts(new ArrayList<>());
        stream.setUrlStreaming(streams.getUrlStreaming());
        return stream;
    }
    //endregion

    //region Constructors
    public Streams() {
    }

    public Streams(Long id, String name, String type, String urlAndroid, String urlStreaming, java.util.List<Broadcast> broadcasts) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.urlAndroid = urlAndroid;
        this.urlStreaming = urlStreaming;
        this.broadcasts = broadcasts;
    }
    //endregion

    public static class List extends ArrayList<Streams> {

    }
}
