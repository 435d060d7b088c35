package com.dortaro.moca.location.indoortracker;

import android.location.Location;
import android.support.annotation.NonNull;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCAIndoorClient;
import com.dortaro.moca.location.GeoSource;
import com.dortaro.moca.location.LocationTracker;
import com.dortaro.moca.location.analytics.LocationReducer;

/**
 * Intercepts indoor client callbacks and forwards them to the external listener. When started,
 * location changes are also passed to a LocationReducer, which reduces the number of locations
 * before they are tracked for analytics.
 */
public class IndoorAnalyticsListener implements MOCAIndoorClient.Listener,
        // used to reduce the number of locations sent to analytics
        LocationTracker.LocationTrackerListener
{

    private final MOCA.LibContext context;
    private LocationReducer locationReducer;
    private MOCAIndoorClient.Listener originalListener;
    private boolean started;

    public IndoorAnalyticsListener(final MOCA.LibContext context) {
        this.context = context;
        // The reducer is created once and hands reduced locations back through onLocation().
        this.locationReducer = new LocationReducer(this.context.getApplication(), this);
    }

    public MOCAIndoorClient.Listener getExternalListener() {
        return originalListener;
    }

    public void setExternalListener(@NonNull final MOCAIndoorClient.Listener listener) {
        this.originalListener = listener;
    }

    // --------------------------------------------- //
    // --- MOCAIndoorClient.Listener interception  --- //
    // --------------------------------------------- //

    @Override
    public void onLocationChanged(Location location) {
        // Works on a copy, so changing the timestamp does not alter the object the caller passed
        // in.
        location = new Location(location);

        // replace the location timestamp with the current time
        location.setTime(System.currentTimeMillis());

        // Locations reach analytics only while started, but they are forwarded to the external
        // listener in every case.
        if (started) {
            locationReducer.addLocation(location);
        }

        // forward it to library client
        if (originalListener != null) {
            // The external listener receives the copy with the replaced timestamp.
            originalListener.onLocationChanged(location);
        }
    }

    @Override
    public void onError(MOCAIndoorClient.Error error, String description) {
        if (originalListener != null) {
            originalListener.onError(error, description);
        }
    }

    @Override
    public void onWarning(MOCAIndoorClient.Warning warning, String description) {
        if (originalListener != null) {
            originalListener.onWarning(warning, description);
        }
    }

    @Override
    public void onSyncCompleted() {
        if (originalListener != null) {
            originalListener.onSyncCompleted();
        }
    }

    // --------------------------------------------------- //
    // --- LocationTrackerListener: reduced locations  --- //
    // --------------------------------------------------- //

    @Override
    public void onLocation(Location location, GeoSource source) {
        // Locations the reducer emits after stop() are dropped here and not tracked.
        if (!started) {
            return;
        }

        // Each reduced location goes to both the event tracker and the profile tracker.
        this.context.getTracker().trackGeoLocation(location, source);
        this.context.getProfileTracker().trackGeoLocation(location);
    }

    public void start() {
        this.started = true;
    }

    public void stop() {
        this.started = false;
    }

}
