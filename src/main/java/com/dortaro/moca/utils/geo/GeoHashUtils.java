/*
 * Encodes a latitude and longitude into a geohash string of base32 characters. The encoder halves
 * the longitude range and the latitude range in turn, records a 1 bit when the value lies in the
 * upper half, and appends one character for every five bits. The default precision of 12
 * characters uses 60 bits.
 */
package com.dortaro.moca.utils.geo;

import android.location.Location;

/**
 * Geohash encoding (base32, as in the public geohash scheme).
 */
public final class GeoHashUtils {

    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";
    private static final int DEFAULT_PRECISION = 12;

    private GeoHashUtils() {
    }

    public static String encode(Location location) {
        return encode(location.getLatitude(), location.getLongitude());
    }

    public static String encode(double latitude, double longitude) {
        return encode(latitude, longitude, DEFAULT_PRECISION);
    }

    public static String encode(double latitude, double longitude, int precision) {
        double[] lat = {-90.0, 90.0};
        double[] lon = {-180.0, 180.0};
        StringBuilder hash = new StringBuilder(precision);
        boolean even = true;
        int bit = 0;
        int ch = 0;
        // A precision of zero or below skips the loop and returns an empty string.
        while (hash.length() < precision) {
            // Bits alternate, starting with longitude. For (0, 0) the first five bits are 1, 1, 0,
            // 0, 0, giving 24, which is 's'.
            double[] range = even ? lon : lat;
            double value = even ? longitude : latitude;
            double mid = (range[0] + range[1]) / 2;
            ch <<= 1;
            // A value exactly at the midpoint goes to the upper half, so latitude 90 or longitude
            // 180 stays within range.
            if (value >= mid) {
                ch |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            even = !even;
            if (++bit == 5) {
                hash.append(BASE32.charAt(ch));
                bit = 0;
                ch = 0;
            }
        }
        return hash.toString();
    }
}
