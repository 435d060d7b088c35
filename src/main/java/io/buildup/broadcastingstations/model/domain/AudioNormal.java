/*
 * Immutable audio item holding eight final strings, set once by the constructor and exposed by
 * getters. For IdentifiableEntity it derives an identifier from id, text and image.
 */
package io.buildup.broadcastingstations.model.domain;

import buildup.mvp.model.IdentifiableEntity;

public class AudioNormal implements IdentifiableEntity {
    private final String id;
    private final String date;
    private final String text;
    private final String detailText;
    private final String type;
    private final String image;
    private final String file;
    private final String contentUrl;

    public AudioNormal(String id, String date, String text, String detailText, String type, String image, String file, String contentUrl) {
        this.id = id;
        this.date = date;
        this.text = text;
        this.detailText = detailText;
        this.type = type;
        this.image = image;
        this.file = file;
        this.contentUrl = contentUrl;
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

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

    public String getContentUrl() {
        return contentUrl;
    }

    @Override
    public long getIdentifier() {
        // Hashes id, text and image joined together, with a null joined as the text "null", and
        // multiplies by 31 in int arithmetic, which may wrap before widening to long. For example,
        // "1", "a" and "b" give "1ab".hashCode() 50194, then 1556014. No other field affects it.
        return (id +  text + image).hashCode() * 31;
    }
}
