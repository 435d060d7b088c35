/*
 * Keeps geofences registered with the Google Play Services geofencing API for at most ten places
 * near the device, and forwards enter and exit transitions to registered listeners. update() ranks
 * places by how far the location is from each fence edge. It keeps the closest ones plus those
 * whose state is Inside, and diffs them against the registered list into to-add and to-remove
 * lists. It then calls onSync on the current state handler. The handlers run removal before
 * addition, advance on the API result callback, and on failure mark an Error substate and start
 * the retry timer. Enter events come from both Play Services broadcasts and the local check in
 * update().
 */
package com.dortaro.moca.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCACoreReceiver;
import com.dortaro.moca.MOCAGeoFence;
import com.dortaro.moca.MOCARegionState;
import com.dortaro.moca.permissions.PermissionManager;
import com.dortaro.moca.proximity.Place;
import com.dortaro.moca.utils.PlayServicesUtils;
import com.dortaro.moca.utils.geo.GeoUtils;
import com.dortaro.moca.utils.logger.MLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listener for Geofence events.
 */
public class GeoFenceTracker extends GpssClient {

    /**
     * Retry period in milliseconds (one minute), reported to the base class through
     * getTimerPeriodMs and used whenever a handler calls startTimer after a failure.
     */
    private static final int TIMER_PERIOD_MS = 60000;
    /**
     * The maximum number of geofences that can be registered by a given app at any moment.
     */
    private static final int MAXIMUM_ALLOWED_GEOFENCES = 10;
    /**
     * Created lazily and reused for every add and for remove-all, so removal by intent reaches
     * everything registered through it.
     */
    private PendingIntent _pendingIntent;
    /**
     * Result of the latest add or remove-by-id call; cancelPending cancels it when a handler is
     * stopped while its operation is still Pending.
     */
    private PendingResult<Status> _pending;

    /**
     * List of geofences that are currently tracked. Will be set to an empty list
     * when geofences are not being tracked.
     */
    private List<Place> _registeredGeoFences = new ArrayList<>();

    /**
     * List of geofences that should be added when Google Play Services are available and client
     * is connected.
     */
    private List<Place> _geofencesToBeAdded = new ArrayList<>();

    /**
     * List of geofences that should be removed when Google Play Services are available and client
     * is connected.
     */
    private List<Place> _geofencesToBeUnregistered = new ArrayList<>();

    /**
     * List of all places that are being tracked.
     */
    private Set<Place> _places = new HashSet<>();

    /**
     * Sorted map of places by distance, using as key the distance to the center - radius of the
     * geofence of the place. Therefore, a place at which we are inside its geofence, will have
     * a negative distance to its center. The more negative it is, the more this place is the closest
     * one.
     */
    private SortedMap<Double, Place> _placesOrderedByDistance = new TreeMap<>();

    /**
     * Listeners to notify when a geofence entry or exit event occurs.
     */
    private final List<Listener> _listeners = new CopyOnWriteArrayList<>();

    /**
     * Both callbacks run on whatever thread calls handleGeofencingEvent or update, and
     * onEnterGeofence may arrive more than once for the same fence because the local check repeats
     * it.
     */
    public interface Listener {
        void onEnterGeofence(Geofence geofence);

        void onExitGeofence(Geofence geofence);
    }

    /**
     * Geofencing is treated as available exactly when Play Services is, as checked by
     * PlayServicesUtils.
     */
    private static boolean isGeoFenceTrackingAvailable(Context c) {
        return PlayServicesUtils.isGPSSAvailable(c);
    }

    /**
     * Returns a fresh tracker on every call rather than a shared instance, so callers must keep
     * the reference themselves.
     */
    public static GeoFenceTracker getInstance(MOCA.LibContext context) {
        return new GeoFenceTracker(context);
    }

    GeoFenceTracker(MOCA.LibContext context) {
        super(context);
    }

    /**
     * Walks the map in ascending key order, so places whose edge is deepest inside come first. A
     * negative key means the location is within the fence radius of its center, and the place gets
     * the precise local check. Otherwise the place is marked outside.
     */
    public void triggerGeofenceIfAnyForLocation(@Nullable Location location) {
        // With no location there is nothing to compare against, even though update may have ranked
        // places around an averaged centre.
        if (location == null) {
            return;
        }

        Set<Double> distances = _placesOrderedByDistance.keySet();
        for (Double distance : distances) {
            Place place = _placesOrderedByDistance.get(distance);
            if (distance < 0) {
                // This place should trigger a geofence if location is inside its geofence
                checkIfLocationInsideGeofence(location, place);
            } else {
                // Only places with a MOCAGeoFence are in the map, so global places are never
                // marked here.
                place.setGeofenceOutside();
            }
        }
    }

    /**
     * Given a location, determines whether the geofence of the given place should be triggered
     * because we are inside it, even if we were previously inside.
     *
     * @param location Location to check.
     * @param place    Place whose geofence is checked.
     */
    private void checkIfLocationInsideGeofence(Location location, Place place) {
        if (location == null || place == null)
            return;

        // The local check only notifies when the place can produce an Android Geofence object,
        // since listeners receive that object.
        Geofence geofence = place.getAndroidGeofence();
        if (geofence == null)
            return;

        MOCAGeoFence gf = place.getGeoFence();
        // GeoUtils decides containment again from the MOCAGeoFence itself; notifyEnter fires on
        // every inside result, with no memory of earlier entries.
        boolean inside = GeoUtils.isLocationInsideGeofence(location, gf);
        if (inside) {
            MLog.v("MOCA Geofence subsystem. Enter Geofence " + place.getName());
            notifyEnter(geofence);
        }
    }


    /**
     * A null place set is treated as empty, which leads setGeofences to queue every registered
     * geofence for removal.
     */
    public void update(@Nullable Set<Place> places, @Nullable Location location) {
        _places = new HashSet<>();
        if (places != null) {
            _places = places;
        }
        if (location != null) {
            MLog.v("Calculating geofences for location: " + location.getLatitude()
                    + ", " + location.getLongitude());

        }

        // Must run before filterClosestPlaces, which reads the map built here.
        sortPlacesByDistance(_places, location);

        Set<Place> closestPlaces = filterClosestPlaces(_places, location);
        Collection<Place> filteredPlaces = new ArrayList<>();
        for (Place p : closestPlaces) {
            // Places without a MOCAGeoFence cannot be fenced and are dropped after the limit was
            // applied, so fewer than ten fences may be requested.
            if (p.getGeoFence() != null)  // will exclude global places
                filteredPlaces.add(p);
        }

        setGeofences(filteredPlaces);
        // Runs after the diff is handed to the state machine, so listeners hear about current
        // containment without waiting for the platform's own trigger.
        triggerGeofenceIfAnyForLocation(location);
    }

    private void sortPlacesByDistance(Iterable<Place> places, Location location) {
        // The average centre gives a stable ordering so that filterClosestPlaces still has a
        // ranking when no location is known.
        if (location == null) {
            // No location is known at this moment; calculate average position of all geofences
            location = getAverageLocationForPlaces(places);
        }

        // Rebuilt on each call; two places with exactly equal keys share one entry, and the later
        // one put replaces the earlier.
        _placesOrderedByDistance = new TreeMap<>();
        for (Place p : places) {
            MOCAGeoFence gf = p.getGeoFence();
            if (gf == null)
                continue;

            // The key is the distance to the centre minus the radius. For example, a centre 150 m
            // away with a 100 m radius gives 50 (outside). A centre 40 m away with the same radius
            // gives -60 (inside).
            double distance = gf.distanceTo(location) - gf.getRadius();
            _placesOrderedByDistance.put(distance, p);
        }
    }

    private Location getAverageLocationForPlaces(Iterable<Place> places) {
        double avLon = 0, avLat = 0;
        int count = 0;

        for (Place p : places) {
            MOCAGeoFence mgf = p.getGeoFence();

            if (mgf == null) {// Remote places don't have a Geofence
                continue;
            }

            Location loc = mgf.getCenter();
            avLon += loc.getLongitude();
            avLat += loc.getLatitude();
            count++;
        }

        // With no geofenced place the count stays zero; skipping the division avoids 0/0, which
        // would give NaN, and the result is latitude 0, longitude 0.
        if (count > 0) {
            avLon /= count;
            avLat /= count;
        }

        // The provider string is only a label on the synthetic Location; nothing here reads it
        // back.
        Location result = new Location("MOCA");
        result.setLatitude(avLat);
        result.setLongitude(avLon);
        return result;
    }

    @NonNull
    private Set<Place> filterClosestPlaces(@NonNull Set<Place> places, @Nullable Location location) {
        // The threshold counts every place, including global ones without a fence, so a set at or
        // under ten is returned unfiltered.
        if (places.size() <= MAXIMUM_ALLOWED_GEOFENCES) {
            return places;
        }

        // Limit the places for which we're going to register a geofence
        // 1- Ensure all places currently inside (their state) are included
        // 2- Pick closest ones until we reach max. number of geofences
        List<Place> placesCurrentlyInside = getPlacesCurrentlyInside();
        List<Place> sortedPlaces = new ArrayList<>(_placesOrderedByDistance.values());
        // The closest places fill the slots left after reserving one for each place currently
        // inside. For example, with 15 places and 3 inside, the 7 nearest are taken. Inside places
        // not among them are appended, for at most 10 in all. With more than ten inside, the
        // max(0, …) yields zero closest places, and all inside places are returned.
        List<Place> closestToCurrentLocation = new ArrayList<>(sortedPlaces.subList(0,
                Math.max(0, Math.min(sortedPlaces.size(),
                        MAXIMUM_ALLOWED_GEOFENCES - placesCurrentlyInside.size()))));

        for (Place p : placesCurrentlyInside) {
            // Membership uses Place.equals, so an inside place already among the closest is not
            // counted twice.
            if (!closestToCurrentLocation.contains(p)) {
                closestToCurrentLocation.add(p);
            }
        }

        return new HashSet<>(closestToCurrentLocation);
    }

    @NonNull
    private List<Place> getPlacesCurrentlyInside() {
        List<Place> result = new LinkedList<>();

        for (Place p : _places) {
            if (p.getState() == MOCARegionState.Inside) {
                result.add(p);
            }
        }

        return result;
    }

    private void setGeofences(@Nullable Collection<Place> places) {

        if (places == null) {
            places = new ArrayList<>();
        }

        // Diffs the requested set against what is registered. For example, registered {A, B} and
        // requested {B, C} queue C to be added and A to be unregistered, while B is left
        // untouched.
        _geofencesToBeAdded = new ArrayList<>(places);
        _geofencesToBeAdded.removeAll(_registeredGeoFences);

        _geofencesToBeUnregistered = new ArrayList<>(_registeredGeoFences);
        _geofencesToBeUnregistered.removeAll(places);

        // The current handler decides what to do with the new lists: GeofencesStartedState starts
        // a remove-then-add cycle, and a handler in Error retries.
        _state = _state.onSync();
    }

    void addListener(Listener listener) {
        _listeners.add(listener);
    }

    void removeListener(Listener listener) {
        _listeners.remove(listener);
    }

    public State getState() {
        return _state.getState();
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

    @Override
    public void restart() {
        super.restart();
    }

    void handleGeofencingEvent(GeofencingEvent event) {
        MLog.st();
        // Errored events are logged and dropped without notifying listeners.
        if (event.hasError()) {
            MLog.e("Geofencing event with error " + event.getErrorCode());
            return;
        }

        List<Geofence> geofences = event.getTriggeringGeofences();
        if (geofences == null || geofences.size() == 0) {
            MLog.w("Geofencing event with empty geofences");
            return;
        }

        MLog.v("Handling geofence event from GPSS APIs");

        // Only enter and exit are dispatched; any other transition value, such as dwell, is logged
        // and ignored.
        int transition = event.getGeofenceTransition();
        if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            for (Geofence geofence : geofences) {
                notifyEnter(geofence);
            }
        } else if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            for (Geofence geofence : geofences) {
                notifyExit(geofence);
            }
        } else {
            MLog.w("Unknown geofencing transition " + transition);
        }
    }

    private void notifyEnter(Geofence geofence) {
        // The copy-on-write list iterates over a snapshot, so a listener may add or remove
        // listeners while being notified.
        for (Listener listener : _listeners) {
            listener.onEnterGeofence(geofence);
        }
    }

    private void notifyExit(Geofence geofence) {
        for (Listener listener : _listeners) {
            listener.onExitGeofence(geofence);
        }
    }

    @NonNull
    private List<String> getRegistrationIdsForGeofences(@NonNull List<Place> places) {
        List<String> result = new ArrayList<>();

        for (Place place : places) {
            // Request ids come from each place's Android Geofence, so each place passed here is
            // expected to produce one.
            Geofence geofence = place.getAndroidGeofence();
            result.add(geofence.getRequestId());
        }
        return result;
    }

    /**
     * Submit to the GeofencingApi a list of geofences to be tracked.
     *
     * @param places List of places that will create geofences.
     * @return True if request was successfully submitted. False otherwise.
     * @throws IllegalStateException if the client is not connected.
     */
    private boolean doAddGeofences(List<Place> places) throws IllegalStateException {
        // Returns false for an empty list; beginAdd treats that as nothing to do and reports
        // success.
        if (places == null || places.size() == 0) {
            return false;
        }

        // We check permissions, otherwise the API call may crash the host app
        // if the user decided not to grant access.
        if (!PermissionManager.isPermitted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            MLog.e("App does not have FINE_LOCATION permission, GeoFencing is now DISABLED");
            return false;
        }

        // Places are recorded as registered before the API answers; endAddWithError takes them
        // back out if the request fails.
        _registeredGeoFences.addAll(places);

        PendingIntent pendingIntent = getOrCreateRequestPendingIntent();
        // The request is built from places before the clear below, because beginAdd passes
        // _geofencesToBeAdded itself as places. Clearing first would send an empty request.
        _pending = LocationServices.GeofencingApi.addGeofences(googleApiClient,
                getGeoFencingRequestForGeofences(places),
                pendingIntent);
        // The tracker receives the result, and the base class routes it to the current handler's
        // onResult.
        _pending.setResultCallback(this);

        _geofencesToBeAdded.clear();

        return true;
    }

    @SuppressLint("MissingPermission")
    private void addGeofencesSystemDirectly(Iterable<Place> places) {
        // Registers each place as a LocationManager proximity alert instead of a Play Services
        // geofence, with expiration -1 (no expiry) and the shared broadcast intent.
        LocationManager lm = (LocationManager) _context.getApplication().getSystemService(Context.LOCATION_SERVICE);

        for (Place place : places) {
            MOCAGeoFence geofence = place.getGeoFence();
            Location location = geofence.getCenter();


            if (lm != null) {
                lm.addProximityAlert(location.getLatitude(), location.getLongitude(), (float) geofence.getRadius(),
                        -1,
                        getOrCreateRequestPendingIntent());
            }
        }
    }

    private boolean doRemoveGeofencesIds(List<Place> places) {
        if (places == null || places.isEmpty()) {
            return false;
        }

        // Places leave the registered list before the remove request is even built, so a failed
        // removal does not restore them.
        _registeredGeoFences.removeAll(places);

        List<String> requestIds = getRegistrationIdsForGeofences(places);

        // Returns false when no ids were collected, and beginRemove then finishes at once with
        // success.
        if (requestIds.size() == 0) {
            return false;
        }

        _pending = LocationServices.GeofencingApi.removeGeofences(googleApiClient, requestIds);
        _pending.setResultCallback(this);

        // Clearing here assumes the caller passed _geofencesToBeUnregistered, as beginRemove does.
        _geofencesToBeUnregistered.clear();

        return true;
    }

    private void unregisterAllGeofences() {
        final PendingIntent pendingIntent = getOrCreateRequestPendingIntent();
        // Removing by pending intent drops every geofence registered through that intent, whatever
        // its ids. The local registered list is cleared immediately, without waiting for the
        // result.
        LocationServices.GeofencingApi.removeGeofences(googleApiClient, pendingIntent).setResultCallback(this);
        _registeredGeoFences.clear();
    }

    private GeofencingRequest getGeoFencingRequestForGeofences(Iterable<Place> places) {
        List<Geofence> geofences = getGeofencesFromPlaces(places);
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // INITIAL_TRIGGER_ENTER makes Play Services report an enter right away for fences the
        // device is already inside.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofences(geofences);
        return builder.build();
    }

    @NonNull
    private List<Geofence> getGeofencesFromPlaces(Iterable<Place> places) {
        List<Geofence> result = new ArrayList<>();

        for (Place place : places) {
            // Places without an Android Geofence are skipped, so the request may hold fewer fences
            // than places passed in.
            Geofence geofence = place.getAndroidGeofence();
            if (geofence != null)
                result.add(geofence);
        }
        return result;
    }

    private void cancelPending() {
        // Any exception from cancel is swallowed, and _pending is reset to null in every case so a
        // stale result is not cancelled twice.
        try {
            if (_pending != null && !_pending.isCanceled()) {
                _pending.cancel();
            }
        } catch (Exception ignore) {

        } finally {
            _pending = null;
        }
    }

    private PendingIntent getOrCreateRequestPendingIntent() {
        if (_pendingIntent == null) {
            Application app = _context.getApplication();
            Intent intent = new Intent(app, MOCACoreReceiver.class);
            // The action marks the broadcast so MOCACoreReceiver can tell geofence events apart.
            intent.setAction("com.dortaro.moca.GEOFENCE");
            // Request code 1 with FLAG_UPDATE_CURRENT reuses the system's existing PendingIntent
            // for the same receiver and action, updating its extras.
            _pendingIntent =
                    PendingIntent.getBroadcast(app, 1, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return _pendingIntent;
    }

    @Override
    protected boolean isApiAvailable(Context context) {
        return isGeoFenceTrackingAvailable(context);
    }

    @Override
    protected StateHandler getAfterStartingConnectState() {
        // After connecting while starting, stale fences are removed first, and only then are new
        // ones added.
        return new RemoveFencesState(State.Starting, new AddFencesState(), false);
    }

    @Override
    protected StateHandler getAfterStoppingConnectState() {
        // When stopping, only the queued removals run before the tracker settles in StoppedState.
        return new RemoveFencesState(State.Stopping, new StoppedState(), false);
    }

    @Override
    protected int getTimerPeriodMs() {
        return TIMER_PERIOD_MS;
    }

    /**
     * Adds the queued places and moves to GeofencesStartedState on success; its substate records
     * whether an add is New, Pending, Completed or in Error.
     */
    private class AddFencesState extends StateHandler {
        private OpSubState _substate = OpSubState.New;
        private List<Place> _placesBeingAdded = new ArrayList<>();

        @Override
        public State getState() {
            return State.Starting;
        }

        @Override
        public StateHandler onStart() {
            // A Pending or Completed add is not restarted, so repeated onStart calls do not send
            // duplicate requests.
            if (_substate == OpSubState.New || _substate == OpSubState.Error) {
                return beginAdd();
            }

            return this;
        }

        @Override
        public StateHandler onStop() {
            // An add still in flight is cancelled so its result cannot reach a handler that is no
            // longer current.
            if (_substate == OpSubState.Pending) {
                cancelPending();
            }

            return new StoppedState();
        }

        @Override
        public StateHandler onResult(Status result) {
            if (result.isSuccess()) {
                return endAddWithSuccess();
            } else {
                return endAddWithError(result);
            }
        }

        @Override
        public StateHandler onSync() {
            // Only an errored add is retried on sync; in other substates the new lists wait until
            // GeofencesStartedState picks them up.
            if (_substate == OpSubState.Error) {
                return onStart();
            } else {
                return this;
            }
        }

        private StateHandler beginAdd() {
            try {
                // The copy must be taken before doAddGeofences, which clears _geofencesToBeAdded;
                // endAddWithError needs it to roll back and re-queue.
                _placesBeingAdded = new ArrayList<>(_geofencesToBeAdded);
                if (doAddGeofences(_geofencesToBeAdded)) {
                    _substate = OpSubState.Pending;
                    return this;
                } else {
                    // Nothing was submitted (empty list or no permission), so the add is reported
                    // as complete without waiting for a callback.
                    return endAddWithSuccess();
                }

            } catch (Exception e) {
                MLog.e("Unable to add geofences. Please send a bug report to " +
                        "support@sdk-vendor.example along the following stack trace" + e);
                e.printStackTrace();

                _substate = OpSubState.Error;
                // Exceptions such as the IllegalStateException from a disconnected client go
                // through the same rollback as a failed API result, with status code -1.
                return endAddWithError(null);
            }
        }

        @Override
        public StateHandler onConnectFailure() {
            MLog.d("Connect failed");
            _substate = OpSubState.Error;

            // The add is abandoned for StoppedState, but the timer is started so the tracker can
            // try again later.
            startTimer();

            return new StoppedState();
        }

        @Override
        public StateHandler onDisconnected() {
            _substate = OpSubState.Error;
            MLog.d("Client disconnected");

            startTimer();

            return new StoppedState();
        }

        StateHandler endAddWithSuccess() {
            _substate = OpSubState.Completed;
            StateHandler nextState = new GeofencesStartedState();
            MLog.v("Add new geofences -> Success.");

            // onStart on the new handler only logs the count and returns that handler, which
            // becomes current.
            return nextState.onStart();
        }

        StateHandler endAddWithError(@Nullable Status status) {
            MLog.e("Add geofences failed: ");

            _substate = OpSubState.Error;
            // removeAll and then addAll returns the failed places to the queue exactly once, even
            // if some were already queued again.
            _registeredGeoFences.removeAll(_placesBeingAdded);
            _geofencesToBeAdded.removeAll(_placesBeingAdded);
            _geofencesToBeAdded.addAll(_placesBeingAdded);

            StateHandler result = this;
            // A null status (an exception in beginAdd) becomes -1 and falls to the default branch.
            int statusCode = status != null ? status.getStatusCode() : -1;

            switch (statusCode) {
                case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                    MLog.e("Too many geofences registered. Will remove all geofences and try again.");
                    // The nested handler sets the queue to every known place, removes all fences,
                    // and then calls onStart on this handler. That handler is now in Error and so
                    // adds again.
                    return new RemoveFencesState(State.Starting, this, true).onStart();

                case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                    MLog.e("Geofencing Service not available. Check device location services are turned on\n" +
                            " and location mode is set to \"High accuracy\" or \"Power Saving\"");
                    break;

                case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                    MLog.e("MOCA SDK has not been able to register geofences because Android reports there are too " +
                            "many Pending intents registered. \n " +
                            "This could happen if another SDK, or your application, is also using the Android " +
                            "Geofencing system");
                    break;

                default:
                    MLog.e("MOCA SDK has not been able to register geofences. Status code: " + statusCode + " , status message: " + (status != null ? status.getStatusMessage() : "No status code received"));
                    break;
            }
            // For all other codes the handler stays current in Error, and the timer gives a later
            // onSync the chance to retry.
            startTimer();
            return result;
        }
    }

    /**
     * Removes fences and then hands control to _nextState via onStart; it either removes the
     * queued places by id or, when asked, removes everything registered through the shared intent.
     */
    private class RemoveFencesState extends StateHandler {
        private final State _state;
        private final StateHandler _nextState;
        private OpSubState _substate;
        private boolean _shouldRemoveAllGeofences = false;

        RemoveFencesState(State state, StateHandler nextState, boolean shouldRemoveAll) {
            _state = state;
            _substate = OpSubState.New;
            _nextState = nextState;
            _shouldRemoveAllGeofences = shouldRemoveAll;
        }

        @Override
        public State getState() {
            return _state;
        }

        @Override
        public StateHandler onStart() {
            if (_substate == OpSubState.New || _substate == OpSubState.Error) {
                if (_shouldRemoveAllGeofences) {// Add all geofences after this stage
                    // After a full removal every known place must be added back, so the add queue
                    // is replaced with all of _places.
                    _geofencesToBeAdded = new ArrayList<Place>(_places);
                }
                return beginRemove();

            } else {
                return this;
            }
        }

        @Override
        public StateHandler onStop() {
            if (_substate == OpSubState.Pending) {
                cancelPending();
            }

            return new StoppedState();
        }

        @Override
        public StateHandler onResult(Status result) {
            if (result.isSuccess()) {
                return endRemoveWithSuccess();

            } else {
                return endRemoveWithError(result);
            }
        }

        @Override
        public StateHandler onSync() {
            if (_substate == OpSubState.Error) {
                return onStart();

            } else {
                return this;
            }
        }

        private StateHandler beginRemove() {
            boolean removingGeofences = false;

            if (_shouldRemoveAllGeofences) {
                unregisterAllGeofences();
                removingGeofences = true;

            } else {
                removingGeofences = doRemoveGeofencesIds(_geofencesToBeUnregistered);
            }

            // Set even when nothing was sent; endRemoveWithSuccess then overwrites it with
            // Completed straight away.
            _substate = OpSubState.Pending;

            if (removingGeofences) {
                return this;

            } else {
                return endRemoveWithSuccess();
            }
        }

        @Override
        public StateHandler onConnectFailure() {
            MLog.d("Connect failed");
            _substate = OpSubState.Error;

            startTimer();

            // On connect failure this handler stays current in Error, whereas a disconnect below
            // hands over to StoppedState.
            return this;
        }

        @Override
        public StateHandler onDisconnected() {
            _substate = OpSubState.Error;
            MLog.d("Client disconnected");

            startTimer();

            return new StoppedState();
        }

        StateHandler endRemoveWithSuccess() {
            _substate = OpSubState.Completed;

            if (_shouldRemoveAllGeofences) {
                MLog.v("Finish removing all geofences");
                // The flag is cleared once the full removal succeeds.
                _shouldRemoveAllGeofences = false;
            } else {
                MLog.v("Finish removing too old / far geofences.");
            }

            // The next handler's onStart result becomes the current state, so a successful removal
            // chains straight into the add.
            return _nextState.onStart();
        }

        StateHandler endRemoveWithError(Status status) {
            MLog.d("Remove geofences failed, statusCode " + status.getStatusCode()
                    + ", message: " + status.getStatusMessage());
            _substate = OpSubState.Error;
            // The handler stays in Error, and the next onSync or onStart runs the removal again.
            startTimer();
            return this;
        }

    }


    /**
     * Steady state while fences are registered; any change in the queued lists starts a new
     * remove-then-add cycle.
     */
    private class GeofencesStartedState extends StateHandler {

        @Override
        public State getState() {
            return State.Started;
        }

        @Override
        public StateHandler onStart() {
            MLog.v(_registeredGeoFences.size() + " geofences are currently being tracked");
            return this;
        }

        @Override
        public StateHandler onStop() {
            // Stop, disconnect and connect failure all hand over to a StoppedState started
            // immediately, with no removal step.
            return new StoppedState().onStart();
        }

        @Override
        public StateHandler onDisconnected() {
            return new StoppedState().onStart();
        }

        @Override
        public StateHandler onConnectFailure() {
            return new StoppedState().onStart();
        }

        @Override
        public StateHandler onSync() {
            MLog.d(_registeredGeoFences.size() + " currently registered geofences");

            // Either list being non-empty is enough to start a cycle; each phase does nothing when
            // its own list is empty.
            if (!_geofencesToBeAdded.isEmpty() || !_geofencesToBeUnregistered.isEmpty()) {
                MLog.d("Geofences Sync: "
                        + _geofencesToBeAdded.size() + " geofences to be added. "
                        + _geofencesToBeUnregistered.size() + " to be unregistered");

                // The cycle is started right away, so the handler returned may already be in a
                // later phase if no request had to wait for a callback.
                return new RemoveFencesState(State.Starting, new AddFencesState(), false).onStart();
            }

            MLog.d("Synchronizing geofences -> No changes.");
            return this;
        }
    }
}
