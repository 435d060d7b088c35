/*
 * Declares a circle by its centre and radius, and a distance to a location.
 */
package com.dortaro.moca;

import android.location.Location;

/**
 * A circular geofence.
 */
public interface MOCAGeoFence {

    Location getCenter();

    double getRadius();

    double distanceTo(Location location);
}
