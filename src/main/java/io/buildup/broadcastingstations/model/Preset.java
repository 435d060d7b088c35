package io.buildup.broadcastingstations.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a media preset; the mappers pick audios and thumbs by its uid.
 */
public class Preset {
    @SerializedName("uid")
    private String uid;
    @SerializedName("name")
    private String name;

    public Preset() {
    }

    public Preset(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
