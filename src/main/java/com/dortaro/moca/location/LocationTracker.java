/*
 * Keeps fused location updates registered through the GpssClient state machine. The start
 * operation requests updates built from the config's interval and distance filter; the stop
 * operation removes them. Fixes are delivered as broadcasts to MOCACoreReceiver through a cached
 * PendingIntent. Intents received there are checked by locationForIntent, which keeps the newest
 * acceptable fix in _lastLocation. That field is seeded from the stored Instance on construction.
 */
package com.dortaro.moca.location;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCACoreReceiver;
import com.dortaro.moca.core.Instance;
import com.dortaro.moca.utils.logger.MLog;

public class LocationTracker extends GpssClient {

    public interface LocationTrackerListener {
        void onLocation(Location loc, GeoSource source);
    }

    /**
     * Interval of the GpssClient retry timer.
     */
    private static final int TIMER_PERIOD_MS = 60 * 1000; // 1 minute
    /**
     * Used as the request's fastest interval, so updates arrive at most every 30000 ms.
     */
    private static final long MAX_LOCATION_UPDATE_FREQUENCY_MS = 30 * 1000; // 30 seconds
    /**
     * 180000 ms serves both as the maximum accepted fix age and as the fallback update interval.
     */
    private static final long DEFAULT_MAX_LOCATION_FIX_AGE_MS = 60 * 1000 * 3; // 3 minutes
    /**
     * The 1000L long literal keeps the product, 31536000000, from overflowing int, whose maximum
     * is 2147483647.
     */
    private static final long EXPIRATION_DURATION_IN_MS = 1000L * 60 * 60 * 24 * 365; // 1 year
    private static final Float DEFAULT_SMALLEST_DISPLACEMENT = 100f; //100 meter

    private static final long _maxFreqMs = MAX_LOCATION_UPDATE_FREQUENCY_MS;
    private static final long _maxLocationAgeMillis = DEFAULT_MAX_LOCATION_FIX_AGE_MS;

    private LocationTrackerListener _listener;
    private PendingIntent _pendingIntent;
    private PendingResult<Status> _pendingResult;
    private Location _lastLocation;

    private Float getValidDistanceFilterMeters() {
        Float meters = this._context.getConfig().getLocationTrackingDistanceFilter();
        // Non-positive configured values fall back to 100 m: a config value of 0 gives 100, while
        // 50 stays 50.
        if(meters > 0) {
            return meters;
        } else {
            return DEFAULT_SMALLEST_DISPLACEMENT;
        }
    }

    private Long getValidUpdateFrequencyMs() {
        Long freq = this._context.getConfig().getLocationTrackingFrequencyMs();
        // A non-positive configured frequency falls back to 180000 ms, the same value as the
        // maximum fix age.
        if(freq > 0) {
            return freq;
        } else {
            return DEFAULT_MAX_LOCATION_FIX_AGE_MS;
        }
    }

    @Override
    protected int getTimerPeriodMs() {
        return TIMER_PERIOD_MS;
    }

    public static LocationTracker getInstance(MOCA.LibContext context) {
        return new LocationTracker(context);
    }

    private static boolean isLocationTrackingAvailable(Context context) {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // Only an exact SUCCESS status counts; every other Play services status is treated as
        // unavailable.
        return status == ConnectionResult.SUCCESS;
    }

    @Nullable
    Location getLastKnownLocation(){
        return this._lastLocation;
    }

    public LocationTracker(MOCA.LibContext context) {
        super(context);
        this._context = context;
        // Restores the previous fix so getLastKnownLocation has a value before any new update
        // arrives.
        loadLastLocationIfAny();
    }

    private void loadLastLocationIfAny() {
        Instance instance = _context.getInstance();
        // Without a stored instance the last location stays null.
        if(instance == null) return;
        this._lastLocation = instance.getLastLocation();
    }

    public LocationTrackerListener getListener() {
        return _listener;
    }

    public void setTrackerListener(LocationTrackerListener listener) {
        this._listener = listener;
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Nullable
    Location locationForIntent(@Nullable Intent intent) {
        if (intent == null) {
            return null;
        }

        if (!LocationResult.hasResult(intent)) {
            return null;
        }

        LocationResult result = LocationResult.extractResult(intent);
        Location receivedLoc = result.getLastLocation();

        if (receivedLoc == null) {
            return null;
        }

        // A negative accuracy marks the fix as unusable.
        if (receivedLoc.getAccuracy() < 0) {
            MLog.d("Location has invalid accuracy. Discard and continue.");
            return null;
        }

        // Ignore fixes older than the one already stored
        if (_lastLocation != null && _lastLocation.getTime() > receivedLoc.getTime()) {
            return null;
        }

        // Example: with a clock of 1000000 ms and a fix time of 800000 ms, the age is 200000 ms,
        // which exceeds 180000 ms, so the fix is dropped.
        if (System.currentTimeMillis() - receivedLoc.getTime() > _maxLocationAgeMillis) {
            MLog.d("Location too old. Discard and continue.");
            return null;
        }

        // Only fixes that pass every check replace the stored location.
        this._lastLocation = receivedLoc;
        MLog.v("Location received -> "+ receivedLoc.getLatitude()
                +", "+receivedLoc.getLongitude()+", "+receivedLoc.getAccuracy());
        return _lastLocation;
    }

    private PendingIntent getOrCreateRequestPendingIntent() {
        // The same PendingIntent is kept and reused so that removeLocationUpdates matches the one
        // used for the request.
        if (_pendingIntent == null) {
            Application app = _context.getApplication();
            Intent intent = new Intent(app, MOCACoreReceiver.class);
            intent.setAction("com.dortaro.moca.LOCATION");
            _pendingIntent = PendingIntent.getBroadcast(app, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return _pendingIntent;
    }

    private LocationRequest prepareRequest(){
        Float distanceFilter = getValidDistanceFilterMeters();
        Long updateFreqMs = getValidUpdateFrequencyMs();

        LocationRequest request = LocationRequest.create();
        // Balanced-power priority; the interval and displacement come from config with fallbacks,
        // and the fastest interval is fixed at 30 s.
        request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        request.setInterval(updateFreqMs);
        request.setFastestInterval(_maxFreqMs);
        request.setSmallestDisplacement(distanceFilter);
        request.setExpirationDuration(EXPIRATION_DURATION_IN_MS);
        return request;
    }

    @SuppressWarnings("ResourceType")
    private void requestLocationTracking() {
        LocationRequest locationRequest = prepareRequest();
        PendingIntent intent = getOrCreateRequestPendingIntent();

        // The PendingResult is kept so cancelOperation can cancel it.
        _pendingResult = LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, intent);
    }

    private void cancelPendingRequest() {
        if(_pendingResult != null) {
            _pendingResult.cancel();
            _pendingResult = null;
        }
    }

    private void stopLocationTracking() {
        // Nothing was requested through this instance without a PendingIntent, so there is nothing
        // to remove.
        if(_pendingIntent != null) {
            _pendingResult = LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, _pendingIntent);
        }
    }

    @Override
    protected boolean isApiAvailable(Context context) {
        return isLocationTrackingAvailable(context);
    }

    @Override
    protected StateHandler getAfterStartingConnectState() {
        return new RegisterTrackingState();
    }

    @Override
    protected StateHandler getAfterStoppingConnectState() {
        return new UnRegisterTrackingState();
    }

    private class RegisterTrackingState extends OperationState {

        public RegisterTrackingState() {
            // Reports Starting while the request is pending and moves to Started on a successful
            // result.
            super(State.Starting, new LocationTracker.StartedState());
        }

        @Override
        public boolean beginOperation() {
            requestLocationTracking();
            return true;
        }

        @Override
        public void cancelOperation() {
            cancelPendingRequest();
        }
    }

    private class UnRegisterTrackingState extends OperationState {

        public UnRegisterTrackingState() {
            // Reports Stopping while removal is pending and moves to Stopped on a successful
            // result.
            super(State.Stopping, new LocationTracker.StoppedState());
        }

        @Override
        public boolean beginOperation() {
            stopLocationTracking();
            return true;
        }

        @Override
        public void cancelOperation() {
            cancelPendingRequest();
        }
    }
}
