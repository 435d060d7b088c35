package com.dortaro.moca.location.geojson;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * A GeoJSON object with the type "GeometryCollection" is a geometry object which represents a
 * collection of geometry objects.
 * A geometry collection must have a member with the name "geometries". The value corresponding to
 * "geometries" is an array. Each element in this array is a GeoJSON geometry object.
 */
public class GeometryCollection extends Geometry implements Iterable<GeoJsonObject> {

    private static final long serialVersionUID = 6560317403176870260L;

    private List<GeoJsonObject> geometries = new ArrayList<>();

    public List<GeoJsonObject> getGeometries() {
        return geometries;
    }

    public void setGeometries(List<GeoJsonObject> geometries) {
        // The list is kept by reference and not copied. A null list breaks iterator() and add().
        this.geometries = geometries;
    }

    @NonNull
    @Override
    public Iterator<GeoJsonObject> iterator() {
        return geometries.iterator();
    }

    /**
     * Returns this so that adds can be chained.
     */
    public GeometryCollection add(GeoJsonObject geometry) {
        geometries.add(geometry);
        return this;
    }

    @Override
    public Object accept(GeoJsonObjectVisitor visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        GeometryCollection that = (GeometryCollection) o;
        return Objects.equals(geometries, that.geometries);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), geometries);
    }

    @Override
    public String toString() {
        return "GeometryCollection{" +
                "geometries=" + geometries +
                '}' + " " + super.toString();
    }

    @Override
    public boolean isPoint() {
        // An empty collection counts as a point, since no member contradicts it.
        boolean isPoint = true;
        for (GeoJsonObject g : geometries) {
            if (g.isPoint() == false) {
                isPoint = false;
                break;
            }
        }
        return isPoint;
    }

    @Override
    public boolean isEnvelope() {
        // A single envelope member makes the whole collection an envelope, and an empty collection
        // is not one.
        boolean isEnvelope = false;
        for (GeoJsonObject go : geometries) {
            if (go.isEnvelope()) {
                isEnvelope = true;
                break;
            }
        }
        return isEnvelope;
    }
}
