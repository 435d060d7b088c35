/*
 * Collects locations into a current shape, writing each one to private SharedPreferences so the
 * shape survives restarts and is rebuilt by loadShape in the constructor. Before a new location is
 * added, the whole shape is handed to the listener and then cleared when the new location is more
 * than 15 minutes after the shape's first location, earlier than it, or more than 200 m from the
 * last stored location. The order in addLocation matters: the check runs against the old shape,
 * then the location is persisted, and only if the shape is empty does it set mInitialTimeStamp as
 * the start of a new shape.
 */
package com.dortaro.moca.location.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.support.annotation.NonNull;

import com.dortaro.moca.utils.logger.MLog;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationShape {
    private static final double MAX_DISTANCE_BETWEEN_LOCATIONS_IN_METERS = 200d;
    /**
     * 15 * 60 * 1000 = 900000 ms, measured from the shape's first location, not from the previous
     * one.
     */
    private static final long MAX_TIME_BETWEEN_LOCATIONS_IN_MILLIS = 15 * 60 * 1000;
    private static final String LOCATION_SHAPE_IDENTIFIER = "com.mocaplatform.sdk.locationShape";
    private static final String TIMESTAMP = "timestamp";
    private static final String ELAPSED_TIME = "elapsed_time";
    private static final String BEARING = "bearing";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";

    private Context mContext;
    private LocationShapeStatusListener mStatusListener;
    private ArrayList<Location> mShape;
    private long mInitialTimeStamp;
    private long mElapsedTime;

    public interface LocationShapeStatusListener {
        void reduce(ArrayList<Location> shape);
    }

    public LocationShape(@NonNull Context context, @NonNull LocationShapeStatusListener statusListener) {
        mShape = new ArrayList<>();
        mContext = context;
        mStatusListener = statusListener;
        loadShape();
    }

    public void addLocation(@NonNull Location location) {
        reduceShapeIfNeeded(location);

        persistLocation(location);

        initShapeIfFirstLocation(location);

        mShape.add(location);
    }

    private void debugPrint() {
        MLog.e("LocationReducer Points: " + mShape.size());
    }

    private void reduceShapeIfNeeded(Location location) {
        if (locationTimeExceeded(location) || locationDistanceExceeded(location)) {
            // The listener receives the live list, which clearPersistedShape empties right after
            // this call returns, so the listener must finish with it synchronously.
            mStatusListener.reduce(mShape);
            clearPersistedShape();
        }
    }

    private boolean locationDistanceExceeded(Location location) {
        // On an empty shape the comparison is against a blank Location at latitude 0, longitude 0,
        // so the reduce path normally runs with an empty shape.
        return location.distanceTo(getLastLocation()) > MAX_DISTANCE_BETWEEN_LOCATIONS_IN_METERS;
    }

    private boolean locationTimeExceeded(Location location) {
        long timeDiff = (locationTimeInMillis(location) - mInitialTimeStamp);
        // A negative difference, a location older than the shape start, also ends the shape; for
        // example a start of 1000000 and a new time of 1900001 give 900001, which exceeds the
        // limit.
        return timeDiff > MAX_TIME_BETWEEN_LOCATIONS_IN_MILLIS || timeDiff < 0;
    }

    private void initShapeIfFirstLocation(Location location) {
        if (mShape.isEmpty()) {
            mInitialTimeStamp = locationTimeInMillis(location);
        }
    }

    private void persistLocation(@NonNull Location location) {
        SharedPreferences.Editor mEditor = mContext.getSharedPreferences(
                LOCATION_SHAPE_IDENTIFIER, Context.MODE_PRIVATE).edit();

        JSONObject serializedLocation = new JSONObject();
        try {
            serializedLocation.put(LATITUDE, location.getLatitude());
            serializedLocation.put(LONGITUDE, location.getLongitude());
            serializedLocation.put(TIMESTAMP, location.getTime());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                serializedLocation.put(ELAPSED_TIME, location.getElapsedRealtimeNanos());
            serializedLocation.put(BEARING, location.getBearing());

            final Random random = new Random();
            // A 130-bit random number written in base 32 gives each location its own key, so
            // entries accumulate instead of overwriting one another.
            mEditor.putString(new BigInteger(130, random).toString(32),
                    serializedLocation.toString());

            mEditor.apply();
        } catch (JSONException e) {
            MLog.e("Cannot persist location " + e.getMessage());
        }
    }

    public void loadShape() {
        Map<String, ?> currentShape = mContext.getSharedPreferences(LOCATION_SHAPE_IDENTIFIER,
                Context.MODE_PRIVATE).getAll();
        mShape = new ArrayList<>();
        try {
            // getAll() does not guarantee an order, so the restored shape is sorted by time
            // afterwards and mInitialTimeStamp is taken from its first location.
            for (Map.Entry<String, ?> entry : currentShape.entrySet()) {
                JSONObject locationJson = new JSONObject((String) entry.getValue());
                Location location = new Location("");
                location.setLatitude(locationJson.getDouble(LATITUDE));
                location.setLongitude(locationJson.getDouble(LONGITUDE));
                location.setTime(locationJson.getLong(TIMESTAMP));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    location.setElapsedRealtimeNanos(locationJson.optLong(ELAPSED_TIME));
                location.setBearing((float) locationJson.getDouble(BEARING));
                mShape.add(location);
            }
        } catch (JSONException e) {
            MLog.e("Cannot load shape from persistent storage");
        }
        Collections.sort(mShape, new Comparator<Location>() {
            @Override
            public int compare(Location a, Location b) {
                return a.getTime() < b.getTime() ? -1 : (a.getTime() == b.getTime() ? 0 : 1);
            }
        });
        if (!mShape.isEmpty()) {
            mInitialTimeStamp = locationTimeInMillis(mShape.get(0));
        }
    }

    private void clearPersistedShape() {
        // Clears both the stored entries and the in-memory list so the two stay in step.
        mContext.getSharedPreferences(LOCATION_SHAPE_IDENTIFIER, Context.MODE_PRIVATE).edit().clear().apply();
        mShape.clear();
    }

    @NonNull
    public Location getLastLocation() {
        if (mShape.isEmpty()) {
            return new Location("");
        }
        int lastLocationIndex = mShape.size() - 1;

        Location lastLocation = mShape.get(lastLocationIndex);
        if (lastLocation == null) {
            return new Location("");
        }
        return lastLocation;
    }

    private long locationTimeInMillis(Location location) {
        return location.getTime();
    }

}
