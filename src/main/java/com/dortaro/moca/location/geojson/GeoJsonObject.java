/*
 * Root of the GeoJSON model: keeps the optional bounding box and declares visitor dispatch and the
 * shape tests. Equality, hashing and text form here cover only the box; subclasses add their
 * coordinates to them.
 */
package com.dortaro.moca.location.geojson;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Base of the GeoJSON model: an optional bounding box [west, south, east, north].
 */
public abstract class GeoJsonObject implements Serializable {

    private double[] bbox;

    public double[] getBbox() {
        return bbox;
    }

    public void setBbox(double[] bbox) {
        this.bbox = bbox;
    }

    public abstract <T> T accept(GeoJsonObjectVisitor<T> visitor);

    public abstract boolean isPoint();

    /**
     * True for an axis-aligned rectangle.
     */
    public abstract boolean isEnvelope();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact runtime class must match, so a Point never equals a Polygon. Arrays.equals
        // treats two null boxes as equal.
        if (o == null || getClass() != o.getClass()) return false;
        return Arrays.equals(bbox, ((GeoJsonObject) o).bbox);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bbox);
    }

    @Override
    public String toString() {
        return "bbox=" + Arrays.toString(bbox);
    }
}
