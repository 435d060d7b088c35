package com.dortaro.moca;

import com.google.android.gms.location.Geofence;

import java.util.List;

/**
 * A place: a geofence with its zones.
 */
public interface MOCAPlace extends MOCARegion {

    MOCAGeoFence getGeoFence();

    Geofence getAndroidGeofence();

    List<MOCAZone> getZones();

    MOCARegionState getPreviousState();

    boolean hasIndoorLocation();
}
