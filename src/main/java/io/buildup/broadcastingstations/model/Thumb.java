/*
 * Thumbnail with an id, a file string and a Preset, read from the keys id, file and preset. It is
 * filled by Gson or the three-argument constructor and offers only getters.
 */
package io.buildup.broadcastingstations.model;

import com.google.gson.annotations.SerializedName;

public class Thumb {

    @SerializedName("id")
    private String id;

    @SerializedName("file")
    private String file;

    @SerializedName("preset")
    private Preset preset;

    public String getId() {
        return id;
    }

    public String getFile() {
        return file;
    }

    public Preset getPreset() {
        return preset;
    }

    public Thumb() {
    }

    public Thumb(String id, String file, Preset preset) {
        this.id = id;
        this.file = file;
        this.preset = preset;
    }
}
