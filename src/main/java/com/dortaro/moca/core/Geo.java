/*
 * Names the nine columns of the Geo table as string constants; the class cannot be instantiated,
 * and getAllColumnNames gathers every column in one fixed order.
 */
package com.dortaro.moca.core;

/**
 * Column names of the Geo table (stored locations).
 */
public final class Geo {

    public static final String timestamp = "timestamp";
    public static final String latitude = "latitude";
    public static final String longitude = "longitude";
    public static final String altitude = "altitude";
    public static final String accuracy = "accuracy";
    public static final String speed = "speed";
    public static final String provider = "provider";
    public static final String bearing = "bearing";
    public static final String geohash = "geohash";

    private Geo() {
    }

    /**
     * Builds a new array on each call, so a caller may change the returned array without touching
     * the constants or later results.
     */
    public static String[] getAllColumnNames() {
        return new String[] {timestamp, latitude, longitude, altitude, accuracy, speed, provider, bearing, geohash};
    }
}
