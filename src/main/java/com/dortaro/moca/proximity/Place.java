/*
 * Represents one place: a region with an optional circular geofence and a list of beacon zones,
 * loaded from JSON by fromJson. Its inside or outside state comes from two flags, one set by
 * geofence events and one by zone enter and exit callbacks, and every such event re-runs
 * evaluateCurrentState. On a change to or from Inside, the place publishes its resource key on the
 * event bus, notifies each region group it was added to and calls the optional listener. Equality
 * and hashing rest only on the place id.
 */
package com.dortaro.moca.proximity;

import android.location.Location;
import android.support.annotation.NonNull;

import com.google.android.gms.location.Geofence;
import com.dortaro.moca.MOCAEventBus;
import com.dortaro.moca.MOCAGeoFence;
import com.dortaro.moca.MOCAPlace;
import com.dortaro.moca.MOCARegionGroup;
import com.dortaro.moca.MOCARegionState;
import com.dortaro.moca.MOCAZone;
import com.dortaro.moca.core.Region;
import com.dortaro.moca.location.GeoFence;
import com.dortaro.moca.proximity.helpers.Resolver;
import com.dortaro.moca.utils.JsonUtils;
import com.dortaro.moca.utils.logger.MLog;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Place extends Region implements MOCAPlace, Iterable<Zone> {
    private static final String MOCA_PLACE_ID_KEY = "placeId";
    private static final String MOCA_PLACE_CONFIG_KEY = "config";
    private static final String MOCA_PLACE_NAME_KEY = "name";
    private static final String MOCA_PLACE_DESCRIPTION_KEY = "description";
    private static final String MOCA_PLACE_GEOFENCE_KEY = "geoFence";
    private static final String MOCA_PLACE_ZONES_KEY = "zones";
    private static final String MOCA_PLACE_LABELS_KEY = "labels";
    private static final String MOCA_PLACE_LABEL_IDS_KEY = "labelIds";
    private static final String MOCA_PLACE_PROPERTIES_KEY = "properties";
    private static final String MOCA_INDOOR_PROVIDER_KEY = "locationProvider";
    private static final String MOCA_WIFI_ENDPOINT_KEY = "wifiEndpoint";
    private static final String MOCA_FLOORPLAN_PROVIDER = "floorPlan";

    private static final String MOCA_PLACE_GEOFENCE_TYPE_KEY = "type";
    private static final String MOCA_PLACE_GEOFENCE_LATI_KEY = "latitude";
    private static final String MOCA_PLACE_GEOFENCE_LONGI_KEY = "longitude";
    private static final String MOCA_PLACE_GEOFENCE_RADIUS_KEY = "radius";

    /**
     * Passed unchanged as the expiration duration of the Android geofence built in
     * getAndroidGeofence.
     */
    private final int MAX_GEOFENCE_EXPIRE = 1471228928;

    private String _id;
    private String _name;
    private String _description;
    private GeoFence _geoFence;
    private List<Zone> _zones;
    private ProximityEventListener _listener;
    private Resolver _resolver;
    private Set<MOCARegionGroup> _groups;
    /**
     * Holds the state before the most recent evaluateCurrentState call. That method overwrites it
     * on every call, even when the state does not change.
     */
    private MOCARegionState _previousState;
    private MOCARegionState _currentState;
    private LocationProvider _locationProvider;
    private FloorplanProvider _floorplanProvider;

    /**
     * True if at least one zone is nearby
     */
    private boolean _zoneInside = false;

    /**
     * True if location matches with geofence
     */
    private boolean _geofenceInside = false;

    protected Place(Resolver resolver) {
        this._resolver = resolver;
        this._zones = new LinkedList<>();
        this._groups = new HashSet<>();
        _previousState = MOCARegionState.Unknown;
        _currentState = MOCARegionState.Unknown;
    }

    @Override
    public Type getType() {
        return Type.Place;
    }

    /* Builds a Place object from a JSON.
     */
    public static Place fromJson(JSONObject json, Resolver resolver)
            throws JSONException {

        // placeId, config with its name and description, and the zones array are required and
        // throw JSONException when missing. The geofence, properties, location provider and floor
        // plan are optional. Only geofence type 0 becomes a GeoFence, so any other type leaves the
        // place without one.
        Place place = new Place(resolver);

        place.setId(json.getString(MOCA_PLACE_ID_KEY));

        JSONObject jsonConfig = json.getJSONObject(MOCA_PLACE_CONFIG_KEY);
        place.setName(jsonConfig.getString(MOCA_PLACE_NAME_KEY));
        place.setDescription(jsonConfig.getString(MOCA_PLACE_DESCRIPTION_KEY));

        JSONObject jsonGeoFence = jsonConfig.optJSONObject(MOCA_PLACE_GEOFENCE_KEY);

        if (jsonGeoFence != null) {
            if (jsonGeoFence.getInt(MOCA_PLACE_GEOFENCE_TYPE_KEY) == 0) {
                // Circle geofence
                double lati = jsonGeoFence.getDouble(MOCA_PLACE_GEOFENCE_LATI_KEY);
                double longi = jsonGeoFence.getDouble(MOCA_PLACE_GEOFENCE_LONGI_KEY);
                double radius = jsonGeoFence.getDouble(MOCA_PLACE_GEOFENCE_RADIUS_KEY);

                Location center = new Location("");
                center.setLatitude(lati);
                center.setLongitude(longi);

                // The radius is kept as a double here and narrowed to float when the Android
                // geofence is built.
                place.setGeoFence(new GeoFence(center, radius));
            }
        }

        // Each zone is given this place while its properties, providers and states are not yet
        // set.
        List<Zone> zones = loadZonesFromJson(place, json.getJSONArray(MOCA_PLACE_ZONES_KEY), resolver);
        place.setZones(zones);

        // Place properties
        JSONObject jsonProperties = jsonConfig.optJSONObject(MOCA_PLACE_PROPERTIES_KEY);
        if (jsonProperties != null) {
            place.putAll(JsonUtils.jsonToMap(jsonProperties));
        }

        //Parse LocationProvider
        parseLocationProvider(json, place);

        JSONObject floorplanJsonObject = json.optJSONObject(MOCA_FLOORPLAN_PROVIDER);
        if (null != floorplanJsonObject) {
            place.setFloorplanProvider(new FloorplanProvider(floorplanJsonObject));
        }

        // Both states are set to Unknown explicitly. The first evaluateCurrentState call then
        // moves the place to Inside or Outside.
        place.setPreviousState(MOCARegionState.Unknown);
        place.setCurrentState(MOCARegionState.Unknown);

        return place;
    }

    /**
     * Any exception from the LocationProvider constructor, including a missing required key or an
     * unknown location type, is logged. The place is then left without a provider instead of
     * failing as a whole.
     */
    private static void parseLocationProvider(JSONObject json, Place place) {
        JSONObject jsonLocation = json.optJSONObject(MOCA_INDOOR_PROVIDER_KEY);
        if (jsonLocation != null) {
            try {
                place.setLocationProvider(new LocationProvider(jsonLocation));
            } catch (Exception ex) {
                MLog.e("Place " + place.getName() + " location provider not valid: " + ex.getMessage());
            }
        }
    }

    private static List<Zone> loadZonesFromJson(Place place, JSONArray jsonZones, Resolver resolver) throws JSONException {
        List<Zone> zones = new LinkedList<Zone>();
        for (int i = 0; i < jsonZones.length(); ++i) {
            JSONObject jsonZone = jsonZones.getJSONObject(i);
            zones.add(Zone.fromJson(jsonZone, place, resolver));
        }
        return zones;
    }

    //***********************************
    //*** Beacon regions state logic  ***
    //***********************************

    /** Called when a beacon proximity is detected */
    public void didEnterZone(Zone zone) {
        // One zone entering is enough to mark beacons in range and re-evaluate the place state.
        _zoneInside = true;
        evaluateCurrentState();
    }

    /** Called when no more beacons are in proximity on the Zone */
    public void didExitZone(Zone zone) {
        // The flag is cleared only when no zone of this place reports Inside, so the exiting zone
        // must already have updated its own state before this call. For example, with zone A
        // Inside and zone B exiting, the place stays Inside and nothing is re-evaluated.
        boolean atLeastOneZoneInside = false;
        for (Zone z : _zones) {
            if (z.getState() == MOCARegionState.Inside) {
                atLeastOneZoneInside = true;
                break;
            }
        }
        if (!atLeastOneZoneInside) {
            _zoneInside = false;
            evaluateCurrentState();
        }
    }

    // *** Overrides ***
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (getClass() != object.getClass()) {
            return false;
        }
        Place other = (Place) object;
        // Equality uses only the id, matching hashCode; two places with null ids are equal.
        if (_id == null) {
            if (other._id != null) {
                return false;
            }
        } else if (!_id.equals(other._id)) {
            return false;
        }
        return true;
    }

    @Override
    public MOCARegionState getState() {
        return _currentState;
    }

    public String getDescription() {
        return _description;
    }

    @Override
    public MOCAGeoFence getGeoFence() {
        return _geoFence;
    }

    @Override
    public Geofence getAndroidGeofence() {
        if (_geoFence == null) {
            return null;
        }
        Location center = _geoFence.getCenter();
        Geofence.Builder fenceBuilder = new Geofence.Builder();
        // Android reports the request id with each transition; here the request id is the place
        // id.
        fenceBuilder.setRequestId(_id);
        fenceBuilder.setCircularRegion(center.getLatitude(), center.getLongitude(), (float) _geoFence.getRadius());
        // ENTER and EXIT are distinct bit flags, so adding them equals combining them with a
        // bitwise or, which subscribes to both transitions.
        fenceBuilder.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER + Geofence.GEOFENCE_TRANSITION_EXIT);
        fenceBuilder.setExpirationDuration(MAX_GEOFENCE_EXPIRE);
        return fenceBuilder.build();
    }

    @Override
    public String getId() {
        return _id;
    }

    @Override
    public String getName() {
        return _name;
    }

    /**
     * Sums the beacon lists of all zones, so a beacon listed in two zones is counted twice.
     */
    public int getNumberOfBeacons() {
        int count = 0;
        for (Zone zone : _zones) {
            count += zone.getBeacons().size();
        }
        return count;
    }

    @Override
    public MOCARegionState getPreviousState() {
        return _previousState;
    }

    @Deprecated
    public MOCARegionState getCurrentState() {
        return getState();
    }

    @Override
    @NonNull
    public List<MOCAZone> getZones() {
        // Returns a new list, so callers cannot add or remove zones of the place, although the
        // zone objects themselves are shared.
        List<MOCAZone> zones = new ArrayList<>(_zones.size());
        zones.addAll(_zones);
        return zones;
    }

    /**
     * Get the groups that are related to this place. A group will be related to a place if
     * it contains at least one zone that is part of this place.
     *
     * @return a list of RegionGroups related to this place. If a place is not part of any group,
     * this method should return an empty iterable of groups
     */
    @Override
    @NonNull
    public Iterable<MOCARegionGroup> getGroups() {
        // Returns the live set that addedToGroup fills, not a copy. It is empty until the place is
        // added to a group.
        return _groups;
    }

    @Override
    public boolean hasIndoorLocation() {
        // Indoor location needs a provider that is both valid and enabled. A place without a
        // locationProvider entry, or whose entry failed to parse, reports false.
        return (_locationProvider != null &&
                _locationProvider.isValid() &&
                _locationProvider.isEnabled());
    }

    public LocationProvider getLocationProvider() {
        return _locationProvider;
    }

    public FloorplanProvider getFloorplanProvider() {
        return _floorplanProvider;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_id == null) ? 0 : _id.hashCode());
        return result;
    }

    @Override
    public Iterator<Zone> iterator() {
        return _zones.iterator();
    }

    // Package Setters
    public void setCurrentState(MOCARegionState currentState) {
        this._currentState = currentState;
    }

    private void setDescription(String description) {
        this._description = description;
    }

    public void setGeoFence(GeoFence geoFence) {
        this._geoFence = geoFence;
    }

    private void setId(String id) {
        this._id = id;
    }

    public void setListener(ProximityEventListener listener) {
        this._listener = listener;
    }

    private void setName(String name) {
        this._name = name;
    }

    public void setPreviousState(MOCARegionState previousState) {
        this._previousState = previousState;
    }

    private void setZones(List<Zone> zones) {
        this._zones = zones;
    }

    public void setLocationProvider(LocationProvider locationProvider) {
        this._locationProvider = locationProvider;
    }

    public void setFloorplanProvider(FloorplanProvider floorplanProvider) {
        this._floorplanProvider = floorplanProvider;
    }

    /**
     * Update state on every `Zone`.
     *
     * @param state RegionState
     */
    public void setAllZonesToState(MOCARegionState state) {
        for (Zone zone : _zones) {
            zone.updateState(state);
        }
    }

    // Geofence State logic
    public void onEnterGeofence() {
        _geofenceInside = true;
        evaluateCurrentState();
    }

    public void setGeofenceOutside() {
        _geofenceInside = false;
        evaluateCurrentState();
    }

    /**
     * Evaluate a new state after a state update on:
     * - the geofence
     * - one or more zones.
     */
    private void evaluateCurrentState() {
        _previousState = _currentState;
        MOCARegionState oldCurrentState = _currentState;

        // Inside wins if either flag is set; for example, a geofence outside with a zone inside
        // keeps the place Inside. Enter fires only on a change to Inside, so repeated enter events
        // do not notify again.
        if (_geofenceInside || _zoneInside) {
            _currentState = MOCARegionState.Inside;
            if (oldCurrentState != MOCARegionState.Inside) {
                didEnterPlace();
            }
        }
        // Exit is reported only when the old state was Inside. Going from Unknown straight to
        // Outside changes the state but notifies nobody.
        if (!_geofenceInside && !_zoneInside) {
            _currentState = MOCARegionState.Outside;
            if (oldCurrentState == MOCARegionState.Inside) {
                didExitPlace();
            }
        }
    }

    private void didEnterPlace() {
        // The same resource key is published for enter and exit, so the event carries no direction
        // by itself. The state is already updated when it is sent.
        MOCAEventBus.publish(getResourceKey());

        // The cast holds for groups added through addedToGroup, which only accepts RegionGroup.
        for (MOCARegionGroup group : _groups) {
            ((RegionGroup)group).didEnterGroup(this);
        }
        if (_listener != null) {
            _listener.didEnterPlace(this);
        }
    }

    private void didExitPlace() {
        MOCAEventBus.publish(getResourceKey());

        for (MOCARegionGroup group : _groups) {
            ((RegionGroup)group).didExitGroup(this);
        }
        if (_listener != null) {
            _listener.didExitPlace(this);
        }
    }

    // Utils & Description
    public void print(PrintStream out) {
        print(out, 0);
    }

    public void print(PrintStream out, int indent) {
        out.print("Place " + this._id);
    }

    @Override
    public String toString() {
        return "MOCAPlace {" + getName() + "}";
    }

    @Override
    public boolean isRegionDataValid() {
        // Data counts as valid only while the resolver reports the proximity driver running for
        // this place under the name MOCA.
        return _resolver.isProximityDriverRunningForRegion(this, "MOCA");
    }

    @Override
    public void addedToGroup(@NonNull RegionGroup group) {
        // The groups are kept in a set, so adding an equal group twice keeps one entry and it is
        // notified once per transition.
        _groups.add(group);
    }

    public boolean isGeofenceInside() {
        return _geofenceInside;
    }

    public boolean areBeaconsInRange() {
        return _zoneInside;
    }
}
