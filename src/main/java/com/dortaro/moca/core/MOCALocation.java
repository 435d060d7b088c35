/*
 * Extends the platform Location with a geohash view: getGeoHash encodes the current latitude and
 * longitude through GeoHashUtils and wraps the base-32 text in a small value that cannot change.
 */
package com.dortaro.moca.core;

import android.location.Location;

import com.dortaro.moca.utils.geo.GeoHashUtils;

/**
 * A location as stored by the SDK, with its geohash.
 */
public class MOCALocation extends Location {

    /**
     * The geohash of a location.
     */
    public static class GeoHash {

        private final String base32;

        GeoHash(String base32) {
            this.base32 = base32;
        }

        public String toBase32() {
            return base32;
        }

        @Override
        public String toString() {
            return base32;
        }
    }

    public MOCALocation(String provider) {
        super(provider);
    }

    public MOCALocation(Location location) {
        super(location);
    }

    /**
     * Encoded again on each call and never cached, so it follows later changes to latitude or
     * longitude.
     */
    public GeoHash getGeoHash() {
        return new GeoHash(GeoHashUtils.encode(getLatitude(), getLongitude()));
    }
}
