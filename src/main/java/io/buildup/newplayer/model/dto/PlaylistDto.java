/*
 * Describes one playlist entry, filled either by Gson from the keys in the SerializedName
 * annotations or in code through the nested Builder, since the constructor is private. content()
 * starts a Builder chain and build() copies every builder field into a new instance. After
 * construction only text and detailText can be changed, through their setters.
 */
package io.buildup.newplayer.model.dto;

import com.google.gson.annotations.SerializedName;

public class PlaylistDto {

    @SerializedName("text")
    private String text;
    @SerializedName("detailText")
    private String detailText;
    @SerializedName("image")
    private String image;
    @SerializedName("type")
    private String type;
    @SerializedName("file")
    private String file;
    /**
     * Primitive long, so a missing added key leaves it at 0 rather than null.
     */
    @SerializedName("added")
    private long added;
    @SerializedName("contentUrl")
    private String contentUrl;

    public String getText() {
        return text;
    }

    public String getDetailText() {
        return detailText;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getFile() {
        return file;
    }

    public long getAdded() {
        return added;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
    }

    /**
     * Only way to create an instance in code, for example
     * content().withText("A").withAdded(5L).build() gives text "A", added 5 and null for every
     * other field.
     */
    public static Builder content() {
        return new Builder();
    }

    /**
     * Copies the builder's values at build time, so later with* calls on the same builder change
     * only objects built afterwards.
     */
    private PlaylistDto(Builder builder) {
        text = builder.text;
        detailText = builder.detailText;
        image = builder.image;
        type = builder.type;
        file = builder.file;
        added = builder.added;
        contentUrl = builder.contentUrl;
    }


    public static class Builder {

        private String text;
        private String detailText;
        private String image;
        private String type;
        private String file;
        private long added;
        private String contentUrl;

        /**
         * The argument is stored as text even though the parameter is called title.
         */
        public Builder withText(String title) {
            this.text = title;
            return this;
        }

        public Builder withDetailText(String detailText) {
            this.detailText = detailText;
            return this;
        }

        public Builder withImage(String image) {
            this.image = image;
            return this;
        }

        public Builder withType(String type) {
            this.type = type;
            return this;
        }

        public Builder withFile(String file) {
            this.file = file;
            return this;
        }

        public Builder withAdded(long added) {
            this.added = added;
            return this;
        }

        public Builder withContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public PlaylistDto build() {
            return new PlaylistDto(this);
        }
    }
}
