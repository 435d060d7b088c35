/*
 * Buffers incoming locations in a LocationShape and, when that shape calls back reduce, simplifies
 * them and forwards the survivors to the tracker listener. Each location becomes a
 * latitude/longitude Point, the points go through DouglasPeuckerReducer with a tolerance taken
 * from the start-to-end distance, and the kept points are mapped back to their original Location
 * objects. The static tempLocationPointMap links the two stages: createShapeFromLocationData fills
 * it and locationShapeFromPointShape empties it at the end of the same reduceLocationShape call.
 */
package com.dortaro.moca.location.analytics;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;

import com.dortaro.moca.location.GeoSource;
import com.dortaro.moca.location.LocationTracker;
import com.dortaro.moca.location.geometry.GeometryUtils;
import com.dortaro.moca.location.geometry.Point;
import com.dortaro.moca.utils.logger.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationReducer implements LocationShape.LocationShapeStatusListener {
    /**
     * Tolerance as a percentage of the first-to-last point distance; for endpoints 50 units apart
     * the tolerance is 50 * 12 / 100 = 6 in the units GeometryUtils returns.
     */
    private static final double TOLERANCE_IN_PERCENTAGE = 12;
    private final LocationTracker.LocationTrackerListener mTracker;
    private final LocationShape mShape;

    public LocationReducer(Context context, LocationTracker.LocationTrackerListener tracker) {
        mShape = new LocationShape(context, this);
        mTracker = tracker;
    }

    public void addLocation(Location location) {
        mShape.addLocation(location);
    }

    private void trackShape(ArrayList<Location> shape) {
        for (Location location : shape) {
            mTracker.onLocation(location, GeoSource.MOBILE_INDOOR_LOCATION_SERVICE);
        }
    }

    /**
     * Keys are Points, so lookups depend on Point equality and hashing; when two locations give
     * equal Points, the later put replaces the earlier location.
     */
    private static Map<Point, Location> tempLocationPointMap = new HashMap<>();

    @NonNull
    public static List<Location> reduceLocationShape(List<Location> locationShape) {
        // An empty list must stop here because getTolerance and the provider lookup both index
        // element 0.
        if (locationShape.isEmpty()) {
            return locationShape;
        }
        ArrayList<Point> shape = createShapeFromLocationData(locationShape);
        // If the first and last locations coincide the tolerance is 0, and the reducer then
        // returns every point unchanged, as it also does for fewer than three points.
        double tolerance = getTolerance(locationShape);

        ArrayList<Point> reducedShapePoints = DouglasPeuckerReducer.reduceWithTolerance(shape, tolerance);

        return locationShapeFromPointShape(reducedShapePoints, locationShape.get(0).getProvider());
    }

    private static double getTolerance(List<Location> locationShape) {
        int lastLocationIndex = locationShape.size() - 1;
        double distance = GeometryUtils.pointToPointDistance(getPointFromLocation(locationShape.get(0))
                , getPointFromLocation(locationShape.get(lastLocationIndex)));
        return (distance * TOLERANCE_IN_PERCENTAGE) / 100.0;
    }

    @NonNull
    private static ArrayList<Point> createShapeFromLocationData(List<Location> locations) {
        ArrayList<Point> points = new ArrayList<>();
        for (Location location : locations) {
            Point locationAsPoint = getPointFromLocation(location);
            points.add(locationAsPoint);
            tempLocationPointMap.put(locationAsPoint, location);
        }
        return points;
    }

    @NonNull
    private static ArrayList<Location> locationShapeFromPointShape(@NonNull List<Point> points, String provider) {
        ArrayList<Location> locations = new ArrayList<>(points.size());
        for (Point point : points) {
            Location location = tempLocationPointMap.get(point);
            if (location == null) {
                MLog.wtf("Got a point that does not have a location!!");
                continue;
            }
            locations.add(location);
        }
        // Emptying the map keeps Points from one reduction from leaking into lookups of the next.
        tempLocationPointMap.clear();
        return locations;
    }

    private static Point getPointFromLocation(Location loc) {
        return new Point(loc.getLatitude(), loc.getLongitude());
    }

    @Override
    public void reduce(ArrayList<Location> shape) {
        // The cast holds because both return paths of reduceLocationShape give an ArrayList: the
        // input list itself when empty, otherwise a new one.
        ArrayList<Location> reducedShape = (ArrayList<Location>) reduceLocationShape(shape);
        trackShape(reducedShape);
    }
}
