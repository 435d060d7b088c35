/*
 * A circular fence, given as a center location and a radius, that is never changed after
 * construction.
 */
package com.dortaro.moca.location;

import android.location.Location;
import android.support.annotation.NonNull;

import com.dortaro.moca.MOCAGeoFence;
import com.dortaro.moca.utils.geo.GeoUtils;

public class GeoFence implements MOCAGeoFence {
    private final Location _center;
    private final double _radius;

    public GeoFence(Location center, double radius)
    {
        _center = center;
        _radius = radius;
    }

    @Override
    public Location getCenter() {
        return _center;
    }
    @Override
    public double getRadius() { return _radius; }

    @Override
    public double distanceTo(@NonNull Location location) {
        // Signed distance to the edge of the fence. Example: a point 150 m from the center with
        // radius 100 gives 50, and a point 40 m away gives -60, so negative means inside.
        return GeoUtils.distanceFromLocationToLocation(_center, location) - _radius;
    }
}
