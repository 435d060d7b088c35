/*
 * Gson-bound media entry: each field is filled from the JSON key in its @SerializedName, and the
 * mappers read its preset uid to decide whether its file is chosen.
 */
package io.buildup.broadcastingstations.model;

import com.google.gson.annotations.SerializedName;

public class Audio {
    @SerializedName("id")
    String id;
    @SerializedName("file")
    String file;
    @SerializedName("thumb")
    String thumb;
    @SerializedName("preset")
    Preset preset;

    /**
     * Gson uses a no-argument constructor when one exists.
     */
    public Audio() {
    }

    public Audio(String id, String file, String thumb, Preset preset) {
        this.id = id;
        this.file = file;
        this.thumb = thumb;
        this.preset = preset;
    }

    public String getId() {
        return id;
    }

    public String getFile() {
        return file;
    }

    public String getThumb() {
        return thumb;
    }

    public Preset getPreset() {
        return preset;
    }
}
