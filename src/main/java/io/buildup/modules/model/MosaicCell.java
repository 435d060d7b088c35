/*
 * Display model for a mosaic cell, built by the home fetcher from a ViewCope.Item of type mosaic
 * with all fields copied unchanged.
 */
package io.buildup.modules.model;

import buildup.mvp.model.IdentifiableEntity;

public class MosaicCell implements IdentifiableEntity {

    public String id;
    public String text;
    public String detailText;
    public String image;
    public String file;
    public String type;
    public String subType;

    public MosaicCell(String id, String text, String detailText, String image, String file, String type, String subType) {
        this.id = id;
        this.text = text;
        this.detailText = detailText;
        this.image = image;
        this.file = file;
        this.type = type;
        this.subType = subType;
    }

    /**
     * Hashes the concatenation of id, text and type, so nulls appear as "null" and id "a", text
     * "bc" collides with id "ab", text "c"; multiplying by 31 happens in int and may wrap before
     * widening.
     */
    @Override
    public long getIdentifier() {
        return (this.id + this.text + this.type).hashCode() * 31;
    }
}
