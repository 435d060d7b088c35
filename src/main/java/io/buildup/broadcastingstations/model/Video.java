/*
 * Video record with id, file, a thumb string and a Preset, keyed by the JSON names id, file, thumb
 * and preset. Values arrive through Gson or the four-argument constructor and are only readable
 * afterwards.
 */
package io.buildup.broadcastingstations.model;

import com.google.gson.annotations.SerializedName;

public class Video {

    @SerializedName("id")
    private String id;

    @SerializedName("file")
    private String file;

    /**
     * Here the thumbnail is a bare string, unlike Thumb, which carries its own id, file and
     * Preset.
     */
    @SerializedName("thumb")
    private String thumb;

    @SerializedName("preset")
    private Preset preset;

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

    public Video() {
    }

    public Video(String id, String file, String thumb, Preset preset) {
        this.id = id;
        this.file = file;
        this.thumb = thumb;
        this.preset = preset;
    }
}
