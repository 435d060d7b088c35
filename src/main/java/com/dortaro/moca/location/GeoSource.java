/*
 * Labels where a location fix came from; each constant carries a short string returned by
 * getValue.
 */
package com.dortaro.moca.location;

/**
 * Where a location fix comes from.
 */
public enum GeoSource {
    MOBILE_OS_LOCATION_SERVICE("os"),
    MOBILE_INDOOR_LOCATION_SERVICE("indoor");

    private final String value;

    GeoSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
