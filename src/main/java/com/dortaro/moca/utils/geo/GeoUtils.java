/*
 * Provides geographic helpers built on one haversine distance: straight-line metres between
 * points, whether a location fix lies fully inside a circular geofence, and the overlap area of
 * two geofence circles. The geofence checks derive every distance from the geofence center
 * location and its radius in metres. The last-known network location is returned only when the app
 * holds a location permission, and it feeds the country lookup in SystemInfo.
 */
package com.dortaro.moca.utils.geo;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dortaro.moca.MOCAGeoFence;
import com.dortaro.moca.core.Permissions;
import com.dortaro.moca.utils.logger.MLog;

/**
 * Utility class with auxiliary geo functions.
 */
public final class GeoUtils {

    /**
     * A mean radius in kilometres; distances are converted to metres at the end of the
     * calculation.
     */
    private static final int EARTH_RADIUS = 6371; // km


    /**
     * Distance in meters between two locations.
     */
    public static double distanceFromLocationToLocation(final Location from, final Location to) {
        return distanceFromCoordToCoord(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
    }


    /**
     * Haversine distance in meters between two coordinates.
     */
    public static double distanceFromCoordToCoord(double lat1, double lon1, double lat2, double lon2) {
        // Longitude and latitude deltas are converted before the latitudes themselves are
        // overwritten with radians, so the order of these lines matters.
        double dLat = Math.toRadians(lat2-lat1);
        double dLon = Math.toRadians(lon2-lon1);

        lat1 = Math.toRadians(lat1);
        lat2 = Math.toRadians(lat2);

        double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.sin(dLon/2) * Math.sin(dLon/2) * Math.cos(lat1) * Math.cos(lat2);

        double c = 2 * Math.asin(Math.sqrt(a));

        // For two points one degree of latitude apart, c is about 0.017453 rad, giving roughly
        // 6371 × 0.017453 × 1000 ≈ 111,195 m.
        return EARTH_RADIUS * c * 1000;
    }


    /**
     * Check if a location is inside a geofence. Condition is
     *
     *  distanceFromLocationToGeofencePerimeter >= accuracy
     */
    public static boolean isLocationInsideGeofence(@NonNull Location location, @NonNull MOCAGeoFence geofence) {
        float accuracy = location.getAccuracy();

        // The accuracy radius of the fix is treated as a circle that must lie wholly within the
        // geofence; with a radius of 100 m and an accuracy of 20 m, a center distance of 70 m
        // leaves 30 m to the border and passes, while 90 m leaves 10 m and fails.
        double distanceFromLocationToGeofenceCenter = distanceFromLocationToLocation(location, geofence.getCenter());

        // Optimization
        if (distanceFromLocationToGeofenceCenter >= geofence.getRadius() + accuracy) {
            return false;
        }

        // We are inside, distance from location to geofence border cannot be negative
        double distanceFromLocationToGeofencePerimeter = geofence.getRadius() - distanceFromLocationToGeofenceCenter;
        if (distanceFromLocationToGeofencePerimeter < 0) {
            MLog.e("Distance from location to geofence border cannot be negative as we are inside. File a bug report to support@vendor.example");
            return false;
        }

        // Returns true only when the fix's uncertainty circle fits entirely inside the geofence.
        return distanceFromLocationToGeofencePerimeter >= accuracy;
    }


    /**
     * Calculate intersecting area between geofences.
     */
    static double intersectingAreaBetweenGeofences(@NonNull MOCAGeoFence firstGeofence,
                                                   @NonNull MOCAGeoFence secondGeofence) {

        double r0 = firstGeofence.getRadius();
        double r1 = secondGeofence.getRadius();

        // Both radii and the center distance are in metres, so the returned area is in square
        // metres.
        double distance = distanceFromLocationToLocation(firstGeofence.getCenter(), secondGeofence.getCenter());

        // Non-intersecting or tangent circles
        if (distance >= r0 + r1) {
            return 0;
        }

        // One circle within other
        double dd = distance * distance;
        double r0r0 = r0 * r0;
        double r1r1 = r1 * r1;
        // When one circle lies entirely inside the other, the overlap is the full area of the
        // smaller circle.
        if (distance < Math.abs(r1 - r0)) {
            return Math.PI * Math.min(r0r0, r1r1); // smaller one
        }

        // Intersecting circles
        double x = (r0r0 - r1r1 + dd) / (2 * distance);
        // x is the distance from the first center to the chord through both intersection points,
        // and y is half that chord's length.
        double z = x * x;
        double y = Math.sqrt(r0r0 - z);

        // For two radii of 100 m whose centers are 100 m apart, x = 50 and y ≈ 86.6, so the area
        // is 2 × 10000 × acos(0.5) − 8660 ≈ 12,284 m².
        return (r0r0 * Math.acos(x / r0)) + (r1r1 * Math.acos((distance - x) / r1)) - (y * distance);
    }


    @Nullable
    public static Location getLastKnownLocationViaNetwork(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }

        // The lookup is refused, returning null, unless at least one of the coarse or fine
        // location permissions is held.
        if (!Permissions.hasCoarseLocationPermission(context) && !Permissions.hasFineLocationPermission(context)) {
            return null;
        }

        // Returns only the network provider's cached fix without requesting a new one, so the
        // result may be stale or null.
        Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        return lastKnownLocation;
    }
}
