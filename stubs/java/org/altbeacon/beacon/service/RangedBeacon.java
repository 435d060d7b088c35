package org.altbeacon.beacon.service;

/*
 * Plain stand-in for the AltBeacon Android Beacon Library (BLE beacon scanning), which no registry serves: only the members this project calls.
 */
public final class RangedBeacon {

    private static long maxTrackingAge;

    private RangedBeacon() {
    }

    /** How long a beacon out of range is still reported (ms). */
    public static void setMaxTrackinAge(long ageMs) {
        maxTrackingAge = ageMs;
    }
}
