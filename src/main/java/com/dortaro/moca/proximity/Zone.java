/*
 * Models one zone of a place: fromJson builds it from a config object and merges its properties
 * into the place, and beacons attach through addBeacon. Beacon callbacks drive updateState.
 * Entering takes a single beacon, but exiting waits until no attached beacon is Inside. On a real
 * state change updateState records the previous state and a timestamp, then publishes the resource
 * key and notifies the place, each parent group and the listener, in that order. Equality and
 * hashing use the id alone, which also lets addBeacon spot a repeated attach.
 */
package com.dortaro.moca.proximity;

import android.support.annotation.NonNull;

import com.dortaro.moca.MOCABeacon;
import com.dortaro.moca.MOCAEventBus;
import com.dortaro.moca.MOCAPlace;
import com.dortaro.moca.MOCARegionGroup;
import com.dortaro.moca.MOCARegionState;
import com.dortaro.moca.MOCAZone;
import com.dortaro.moca.core.Region;
import com.dortaro.moca.proximity.helpers.Resolver;
import com.dortaro.moca.utils.JsonUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Zone extends Region implements MOCAZone {

    private static final String MOCA_ZONE_ID_KEY = "zoneId";
    private static final String MOCA_ZONE_CONFIG_KEY = "config";
    private static final String MOCA_ZONE_NAME_KEY = "name";
    private static final String MOCA_ZONE_PROPERTIES_KEY = "properties";
    private static final String MOCA_ZONE_SHAPE = "shapeJson";
    private static final String MOCA_ZONE_ENABLED_KEY = "enabled";
    private static final String MOCA_ZONE_CATEGORY_KEY = "category";
    private static final String MOCA_ZONE_FLOOR_NUMBER = "floorNumber";
    private static final String MOCA_ZONE_PROVIDER = "provider";

    private Date _currentStateTime;
    private String _category;
    /**
     * Both state fields start Unknown in the constructor and change through updateState or the raw
     * setters.
     */
    private MOCARegionState _currentState;
    private int _floorNumber = 0;
    private String _id;
    private ProximityEventListener _listener;
    private String _name;
    private Place _place;
    private String _provider;
    private JSONObject _shape;

    private MOCARegionState _previousState;
    private Resolver _resolver;
    /**
     * Scanned in full on every beacon exit and by getBeaconsInRange.
     */
    private List<MOCABeacon> _beacons;

    private Set<MOCARegionGroup> _groups;

    @Override
    public Type getType() {
        return Type.Zone;
    }

    /**
     * Requires zoneId, config and config name, while floor number (default 0), category, provider,
     * shape and properties are optional.
     */
    public static Zone fromJson(JSONObject json, Place place, Resolver resolver) throws JSONException {
        Zone zone = new Zone(resolver);

        // zone id

        String id = json.getString(MOCA_ZONE_ID_KEY);
        // An id made only of whitespace is rejected as well as an empty one.
        if (id == null || id.trim().length() == 0)
            throw new JSONException("invalid zone id");

        zone.setId(id);

        // zone config

        JSONObject config = json.getJSONObject(MOCA_ZONE_CONFIG_KEY);
        if (config == null)
            throw new JSONException("invalid zone config");

        zone.setName(config.getString(MOCA_ZONE_NAME_KEY));
        zone.setPlace(place);
        zone.setFloorNumber(config.optInt(MOCA_ZONE_FLOOR_NUMBER, 0));
        zone.setCategory(config.optString(MOCA_ZONE_CATEGORY_KEY, null));
        zone.setProvider(config.optString(MOCA_ZONE_PROVIDER, null));

        // shape is stored as a JSON string inside the config
        String shapeJson = config.optString(MOCA_ZONE_SHAPE, null);
        if (shapeJson != null && shapeJson.length() > 0) {
            JSONObject shape = new JSONObject(shapeJson);
            zone.setShape(shape);
        }

        zone.setCurrentStateTime(new Date());

        // properties

        JSONObject jsonProps = config.optJSONObject(MOCA_ZONE_PROPERTIES_KEY);
        // Properties go into the owning place, not the zone, so place must be non-null whenever a
        // properties object is present.
        if (jsonProps != null)
            place.putAll(JsonUtils.jsonToMap(jsonProps));

        return zone;
    }

    public Zone(@NonNull Resolver resolver) {
        _resolver = resolver;
        _beacons = new LinkedList<>();
        _groups = new HashSet<>();
        _previousState = MOCARegionState.Unknown;
        _currentState = MOCARegionState.Unknown;

    }

    public boolean addBeacon(Beacon beacon) {

        if (beacon == null)
            return false;

        // A beacon already in this zone returns true without being appended again, which keeps the
        // list free of duplicates.
        Zone oldZone = beacon.getZone();
        if (oldZone != null) {
            // beacon already belongs to this zone
            if (oldZone.equals(this))
                return true;
        }

        // A beacon from another zone is reassigned here, but the old zone's list still holds it.
        beacon.setZone(this);
        _beacons.add(beacon);

        return true;
    }

    protected void didEnterBeacon() {
        updateState(MOCARegionState.Inside);
    }

    protected void didExitBeacon() {
        // With two beacons where one is still Inside, the zone stays Inside and only the last exit
        // moves it Outside.
        boolean anyInside = false;
        for (MOCABeacon curBeacon : _beacons) {
            if (curBeacon.getState() == MOCARegionState.Inside)
                anyInside = true;
        }
        if (!anyInside) {
            updateState(MOCARegionState.Outside);
        }
    }

    /**
     * Counts only beacons whose state is Inside; an empty zone gives 0.
     */
    public int getBeaconsInRange() {
        int result = 0;
        for (MOCABeacon curBeacon : _beacons) {
            if (curBeacon.getState() == MOCARegionState.Inside) {
                result++;
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Zone other = (Zone) obj;
        // Two zones with null ids compare equal, consistent with hashCode.
        if (_id == null) {
            if (other._id != null)
                return false;
        } else if (!_id.equals(other._id))
            return false;
        return true;
    }

    @Override
    public List<MOCABeacon> getBeacons() {
        return _beacons;
    }

    @Override
    public String getCategory() {
        return _category;
    }

    @SuppressWarnings("unused")
    @Override
    public MOCARegionState getState() {
        return _currentState;
    }

    @SuppressWarnings("unused")
    @Override
    public int getFloorNumber() {
        return _floorNumber;
    }

    @SuppressWarnings("unused")
    @Override
    public String getId() {
        return _id;
    }

    @SuppressWarnings("unused")
    public ProximityEventListener getListener() {
        return _listener;
    }

    @Override
    public String getName() {
        return _name;
    }

    @SuppressWarnings("unused")
    @Override
    public MOCAPlace getPlace() {
        return _place;
    }

    @SuppressWarnings("unused")
    @Override
    public MOCARegionState getPreviousState() {
        return _previousState;
    }

    @SuppressWarnings("unused")
    @Override
    public String getProvider() {
        return _provider;
    }

    @SuppressWarnings("unused")
    @Override
    public JSONObject getShape() {
        return _shape;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null id contributes 0, giving 31; otherwise the result is 31 plus the id's hash.
        result = prime * result + ((_id == null) ? 0 : _id.hashCode());
        return result;
    }


    @Override
    public Date getCurrentStateTime() {
        return _currentStateTime;
    }

    //region Getters and Setters

    @SuppressWarnings("unused")
    public void setBeacons(List<MOCABeacon> beacons) {
        _beacons = beacons;
    }

    @SuppressWarnings("unused")
    public void setCategory(String category) {
        _category = category;
    }

    @SuppressWarnings("unused")
    public void setFloorNumber(int floorNumber) {
        _floorNumber = floorNumber;
    }

    public void setId(String id) {
        _id = id;
    }

    @SuppressWarnings("unused")
    public void setListener(ProximityEventListener listener) {
        _listener = listener;
    }

    public void setName(String name) {
        _name = name;
    }

    public void setPlace(Place place) {
        _place = place;
    }

    @SuppressWarnings("unused")
    public void setProvider(String provider) {
        _provider = provider;
    }

    @SuppressWarnings("unused")
    public void setShape(JSONObject shape) {
        _shape = shape;
    }

    public void setCurrentStateTime(Date dateTime) {
        _currentStateTime = dateTime;
    }

    //endregion

    @Override
    public Iterable<MOCARegionGroup> getGroups() {
        return _groups;
    }

    @Override
    public boolean isRegionDataValid() {
        // Validity depends on whether the resolver reports a running proximity driver for this
        // zone's provider.
        return _resolver.isProximityDriverRunningForRegion(this, _provider);
    }

    @Override
    public void addedToGroup(@NonNull RegionGroup group) {
        _groups.add(group);
    }

    //region state methods

    /**
     * updates zone state
     *
     * @param state new state
     * @return true if the state has been changed
     */

    public boolean updateState(MOCARegionState state) {
        // save current (old) state
        _previousState = _currentState;
        // _previousState is overwritten before this check, so repeating the current state returns
        // false, keeps the old timestamp and leaves previous equal to current; for example Inside
        // then Inside leaves both Inside.
        if (state != _currentState) {
            _currentStateTime = new Date();
        } else {
            return false;
        }
        _currentState = state;
        // A change to Unknown or another state stores it and returns true but notifies no one.
        if (state == MOCARegionState.Inside) {
            didEnterZone();
        } else if (state == MOCARegionState.Outside) {
            didExitZone();
        }

        return true;
    }

    /**
     * The raw state setters skip the timestamp and all notifications.
     */
    public void setCurrentState(MOCARegionState state) {
        _currentState = state;
    }

    public void setPreviousState(MOCARegionState state) {
        _previousState = state;
    }

    //endregion

    //region private methods

    private void didEnterZone() {

        //broadcast event on MOCAEventBus
        MOCAEventBus.publish(getResourceKey());

        // notify place
        if (_place != null) {
            ((Place) _place).didEnterZone(this);
        }

        //notify groups
        for (MOCARegionGroup curGroup : _groups) {
            ((RegionGroup) curGroup).didEnterGroup(this);
        }

        // notify listener
        if (_listener != null) {
            // The listener runs last, after the place and the groups have already seen the entry.
            _listener.didEnterZone(this);
        }

    }

    /**
     * Mirrors the entry path in the same order, publishing the same resource key for an exit as
     * for an entry.
     */
    private void didExitZone() {

        //broadcast event on MOCAEventBus
        MOCAEventBus.publish(getResourceKey());

        // notify place
        if (_place != null) {
            ((Place) _place).didExitZone(this);
        }

        //notify groups
        for (MOCARegionGroup curGroup : _groups) {
            ((RegionGroup) curGroup).didExitGroup(this);
        }
        // notify listener
        if (_listener != null) {
            _listener.didExitZone(this);
        }
    }

    //endregion

}
