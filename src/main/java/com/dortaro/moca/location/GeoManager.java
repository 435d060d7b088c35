/*
 * Connects the proximity framework to device location through a LocationTracker, which supplies
 * location fixes, and a GeoFenceTracker, which monitors fences around places. Place sets arrive
 * through update or updateGeofences and are kept in _places. Each accepted fix from
 * onLocationIntent is reported to the context's trackers, and then the same places are sent again
 * to the fence tracker along with the newest location. start and stop drive both trackers
 * together, and the _started flag backs isRunning. The driver interface's initialize and
 * event-listener members keep nothing here.
 */
package com.dortaro.moca.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.location.GeofencingEvent;
import com.dortaro.moca.MOCA;
import com.dortaro.moca.proximity.Place;
import com.dortaro.moca.proximity.ProximityData;
import com.dortaro.moca.proximity.ProximityDriver;
import com.dortaro.moca.proximity.ProximityEventListener;
import com.dortaro.moca.proximity.helpers.Resolver;
import com.dortaro.moca.utils.PlayServicesUtils;
import com.dortaro.moca.utils.logger.MLog;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"SameParameterValue", "unused"})
public class GeoManager implements LocationTracker.LocationTrackerListener, ProximityDriver {

    private final MOCA.LibContext _context;
    private final LocationTracker _locTracker;
    private final GeoFenceTracker _fenceTracker;
    private boolean _started;
    // Last place set passed to updateGeofences, possibly null; it is re-applied after every new
    // location fix.
    private Set<Place> _places = new HashSet<Place>();
    private Set<Place> _trackedPlaces = new HashSet<Place>();

    // Builds a new manager with its own trackers on every call; nothing is cached between calls.
    public static GeoManager getInstance(MOCA.LibContext context) {
        return new GeoManager(context);
    }

    private GeoManager(MOCA.LibContext context) {
        _context = context;
        // Location Tracker
        _locTracker = new LocationTracker(context);
        // Fixes reported through this listener arrive at onLocation below.
        _locTracker.setTrackerListener(this);

        // GeoFence Tracker
        _fenceTracker = new GeoFenceTracker(context);
        this._started = false;
    }

    public void addListener(GeoFenceTracker.Listener listener) {
        _fenceTracker.addListener(listener);
    }

    public void removeListener(GeoFenceTracker.Listener listener) {
        _fenceTracker.removeListener(listener);
    }

    public static boolean isGoogleLocationServicesAvailable(Context context) {
        return PlayServicesUtils.isFusedLocationDependencyAvailable(context);
    }

    @Override
    public boolean isRunning() {
        return this._started;
    }

    @Override
    public void update(ProximityData proximityData, Resolver resolver) {
        // Copies the places into a fresh set, so the stored _places is not the driver data's own
        // collection.
        Set<Place> places = new HashSet<>(proximityData.getPlacesWithGeofence());
        updateGeofences(places);
    }

    /**
     * Update Geofences monitoring using provided places.
     *
     * @param places places in which a trigger must occur or null to stop monitoring any fence.
     */
    public synchronized void updateGeofences(@Nullable Set<Place> places) {
        // The permission check runs before the assignment, so while permission is missing the
        // previously stored place set stays unchanged.
        if(!isLocationPermissionAvailable()) {
            MLog.e("Cannot update Geofences, Location Permissions not granted");
            return;
        }

        this._places = places;

        // Null until a fix has been accepted or restored from the stored instance; it is passed to
        // the fence tracker as is.
        Location loc = getLastKnownLocation();
        _fenceTracker.update(places, loc);
    }

    @Nullable
    public Location getLastKnownLocation() {
        return this._locTracker.getLastKnownLocation();
    }

    @Override
    public void start() {
        // Both trackers are started on every call, even when already running; only stop is guarded
        // by the flag.
        this._locTracker.start();
        this._fenceTracker.start();
        this._started = true;
    }

    @Override
    public void stop() {
        // The guard turns repeated stop calls into no-ops, so the trackers are stopped only once
        // per start.
        if(this._started){
            this._locTracker.stop();
            this._fenceTracker.stop();
            this._started = false;
        }
    }

    private void registerClosestGeofences() {
        updateGeofences(_places);
    }

    private boolean isLocationPermissionAvailable() {
        if(!MOCA.hasLocationPermissions()) {
            // The message depends on the API level: at KITKAT (19) or below the missing permission
            // is reported as absent from the manifest, above it as not granted by the user. Both
            // paths return false.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                MLog.e("Location permissions not declared in the AndroidManifest.xml file");
                MLog.e("If you are using Eclipse, ensure to merge the MOCA SDK AndroidManifest.xml" +
                        "with yours.");
                MLog.e("Please contact support@sdk-vendor.example for further assistance");
            } else {
                MLog.e("GeoFencing permission has not been granted by the user " +
                        "(or App has not requested it)");
            }
            return false;
        }
        return true;
    }

    public void handleGeofencingEvent(GeofencingEvent event) {
        this._fenceTracker.handleGeofencingEvent(event);
    }

    public void onLocationIntent(@Nullable Intent intent) {
        // Null when the intent carries no result or the fix is rejected as invalid, out of order
        // or too old.
        Location loc = this._locTracker.locationForIntent(intent);
        if(loc != null) {
            onLocation(loc, GeoSource.MOBILE_OS_LOCATION_SERVICE);
            MLog.v("Received Location " + loc.toString());
        } else {
            MLog.e("Received Location intent with no location data.");
        }
    }

    @Override
    public void onLocation(@NonNull Location loc, @NonNull GeoSource source) {
        // The fix is reported to both trackers before the fences are refreshed, so geofence
        // registration always sees the newest stored location.
        _context.getTracker().trackGeoLocation(loc, source);
        _context.getProfileTracker().trackGeoLocation(loc);
        registerClosestGeofences();
    }

    @Override
    public ProximityEventListener getEventsListener() {
        // No listener is kept: this returns null and setEventsListener ignores its argument.
        return null;
    }

    @Override
    public void initialize(MOCA.LibContext context, String driverId) {
    }

    @Override
    public void setEventsListener(ProximityEventListener listener) {
    }
}
