/*
 * A longitude/latitude pair in degrees that cannot change. It can be built from a platform
 * Location, and its equality and hashing compare the two doubles exactly.
 */
package com.dortaro.moca.location.geojson;

import android.location.Location;

import java.io.Serializable;

/**
 * A GeoJSON position: longitude and latitude in degrees.
 */
public class Position implements Serializable {

    private final double longitude;
    private final double latitude;

    /**
     * Longitude comes first, matching GeoJSON coordinate order; swapping the arguments silently
     * flips the axes.
     */
    public Position(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public Position(Location location) {
        this(location.getLongitude(), location.getLatitude());
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Position)) return false;
        Position p = (Position) o;
        // Double.compare makes NaN equal to NaN and 0.0 differ from −0.0; no tolerance is applied.
        return Double.compare(longitude, p.longitude) == 0 && Double.compare(latitude, p.latitude) == 0;
    }

    @Override
    public int hashCode() {
        // Double.hashCode uses the same bit patterns as Double.compare, so hashing agrees with
        // equals.
        return Double.valueOf(longitude).hashCode() * 31 + Double.valueOf(latitude).hashCode();
    }

    @Override
    public String toString() {
        return "[" + longitude + ", " + latitude + "]";
    }
}
