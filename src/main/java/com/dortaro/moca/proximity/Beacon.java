package com.dortaro.moca.proximity;

import android.app.Application;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCABeacon;
import com.dortaro.moca.MOCAEventBus;
import com.dortaro.moca.MOCAPlace;
import com.dortaro.moca.MOCAProximity;
import com.dortaro.moca.MOCARegionGroup;
import com.dortaro.moca.MOCARegionState;
import com.dortaro.moca.MOCAZone;
import com.dortaro.moca.core.MOCAContext;
import com.dortaro.moca.core.Region;
import com.dortaro.moca.proximity.helpers.Resolver;
import com.dortaro.moca.utils.AndroidUtils;
import com.dortaro.moca.utils.JsonUtils;
import com.dortaro.moca.utils.Strings;
import com.dortaro.moca.utils.logger.MLog;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runtime state of one beacon. Incoming readings pass through updateState, which filters them by
 * RSSI thresholds, tracks Inside/Outside and proximity transitions, and notifies the zone, the
 * groups, the event bus and the listener.
 */
public class Beacon extends Region implements MOCABeacon {
    private static final double MIN_ACCURACY_CHANGE_METERS = 0.1;

    /**
     * Represents the amount of time to wait until consider the beacon out of range.
     * This timeout is used to wait for beacons since some unreliable beacons might fire out of range signals.
     */
    private static final long TIMEOUT_UNTIL_EXIT_MS = 7 * 1000L; // 7 seconds

    /**
     * Eddystone telemetry is tracked at most once per day.
     */
    private static final long INTERVAL_BETWEEN_TLM_MS = 24 * 60 * 60 * 1000L; //once per day

    private static final long DELAY_AFTER_BEACON_IS_UNKNOWN = 10000L;

    private IBeaconData iBeaconData;

    @Nullable
    private EddystoneData eddystoneData;

    private final Resolver _resolver;
    private ProximityEventListener _listener;

    private String _key;
    private long _createdAt;
    private String _name;
    private String _code;
    private Integer _enterRssi;
    private Integer _exitRssi;
    private Zone _zone;
    private MOCARegionState _state = MOCARegionState.Unknown;
    private MOCAProximity _proximity = MOCAProximity.Unknown;
    private MOCAProximity _prevProximity = MOCAProximity.Unknown;
    /**
     * Accuracy is -1 until a reading sets it.
     */
    private double _accuracy = -1;
    private double _prevAccuracy = -1;
    private Location _geoLocation;
    private int _floor = 0;
    /**
     * RSSI is -1 until a reading sets it.
     */
    private int _rssi = -1;
    private String _provider;
    private Long _sightingStartedAt;
    private Date _currentStateTime = new Date();
    private String description;
    private BeaconSettings _settings;
    private Set<MOCARegionGroup> _groups = new HashSet<MOCARegionGroup>();
    private BeaconState.EddyStoneTLM eddystomeTLMData;
    private Date lastEddystoneTrack;

    private BeaconKey beaconKey;
    private boolean _waitingOutOfRangeTimeout = false;
    private Date _outOfRangeTime;

    public Beacon(Resolver resolver) {
        _resolver = resolver;
    }


    /**
     * @return the beacon id
     */
    @Override
    public String getId() {
        return _id;
    }

    /**
     * @return the region type associated to the beacon: {@link Type#Beacon}
     */
    @Override
    public Region.Type getType() {
        return Region.Type.Beacon;
    }


    /**
     * @return the proximity uuid (iBeacon id type)
     */
    @Override
    public UUID getProximityUUID() {
        return iBeaconData != null ?
                iBeaconData.getUuid() : null;
    }

    /**
     * @return the major id (iBeacon id type)
     */
    @Override
    public int getMajor() {
        return iBeaconData != null ?
                iBeaconData.getMajor() : -1;
    }

    /**
     * @return the minor id (iBeacon id type)
     */
    @Override
    public int getMinor() {
        return iBeaconData != null ?
                iBeaconData.getMinor() : -1;
    }

    /**
     * @return the namespace namespace (eddystone id type)
     */
    @Override
    public String getEddystoneNamespace() {
        return eddystoneData != null ?
                eddystoneData.getNamespace() : null;
    }

    /**
     * @return the instance id (eddystone id type)
     */
    @Override
    public String getEddystoneInstanceId() {
        return eddystoneData != null ?
                eddystoneData.getInstanceId() : null;
    }

    /**
     * @return the name given by the user to the beacon
     */
    @Override
    public String getName() {
        return _name;
    }

    /**
     * @return the zone associated to the beacon
     */
    @Override
    public Zone getZone() {
        return this._zone;
    }

    /**
     * @return the place associated to the beacon through its zone
     */
    public MOCAPlace getPlace() {
        return _zone != null ?
                _zone.getPlace() : null;
    }

    public String getZoneId() {
        return _zone != null ?
                _zone.getId() : null;
    }

    public String getPlaceId() {
        return _zone != null ?
                ((Place) _zone.getPlace()).getId() : null;
    }

    /**
     * @return the state in relation to the beacon: Inside or Outside
     */
    @Override
    public MOCARegionState getState() {
        return _state;
    }

    /**
     * @return current proximity model value: Unknown, Immediate, Near or Far
     */
    @Override
    public MOCAProximity getProximity() {
        return this._proximity;
    }

    /**
     * @return the previous proximity model value: Unknown, Immediate, Near or Far
     */
    @Override
    public MOCAProximity getPreviousProximity() {
        return this._prevProximity;
    }

    /**
     * @return the accuracy in meters range of the device to the beacon
     */
    @Override
    public double getAccuracy() {
        return this._accuracy;
    }

    /**
     * @return the geo-referenced location of the beacon
     */
    @Override
    public Location getLocation() {
        return this._geoLocation;
    }

    /**
     * @return the floor of the beacon
     */
    @Override
    public int getFloor() {
        return this._floor;
    }

    /**
     * @return the rssi value at the moment
     */
    @Override
    public int getRssi() {
        return _rssi;
    }

    /**
     * @return the previous accuracy in relation to the beacon in decimal meters
     */
    @Override
    public double getPreviousAccuracy() {
        return this._prevAccuracy;
    }

    /**
     * @return the last change datetime to the beacon state, proximity or accuracy
     */
    @Override
    public Date getCurrentStateTime() {
        return _currentStateTime;
    }

    public boolean isSighting() {
        return _proximity == MOCAProximity.Immediate || _proximity == MOCAProximity.Near;
    }

    /**
     * Seconds since the current sighting began, or 0 when not sighting. A start 90 500 ms ago
     * gives 90.5.
     */
    public double getDwellTimeSeconds() {
        if (isSighting() && _sightingStartedAt != null) {
            return ((System.currentTimeMillis() - _sightingStartedAt) / 1000.);
        } else {
            return 0;
        }
    }

    public void setListener(ProximityEventListener listener) {
        this._listener = listener;
    }

    protected void setZone(Zone zone) {
        this._zone = zone;
    }

    /**
     * Updates the state with the given state.
     *
     * @param newState to be used
     * @return true if the updated was successful (there was changes in the current state). False otherwise.
     */
    public boolean updateState(@NonNull BeaconState newState) {

        //Track the eddystone telemetry data if any
        trackTLMIfAny(newState);

        // Telemetry is tracked before filtering, so it is recorded even for readings the RSSI
        // checks reject.
        boolean correct = preprocessNewBeaconState(newState);

        if (!correct) {
            return false;
        }

        // Order matters. updateRegionState assigns _state on enter and exit, so the region check
        // in updateProximity only fires for transitions it leaves unassigned, such as Unknown to
        // Outside.
        boolean stateUpdated = updateRegionState(newState);
        boolean proximityUpdated = updateProximity(newState);
        boolean accuracyUpdated = updateAccuracy(newState);
        updateRssi(newState);

        if (stateUpdated || proximityUpdated || accuracyUpdated) {
            _currentStateTime = new Date(); //marking the update time
        }

        // A proximity change returns true. Otherwise only an accuracy change does, so a bare
        // Inside/Outside change returns false even though enter or exit callbacks already ran.
        if (proximityUpdated) {
            transitionProximityFrom(_prevProximity, _proximity);
            return true;
        }

        return accuracyUpdated; //returning true if accuracy changed
    }

    /**
     * This method removes wrong advertisement signals that indicate that user is still inside beacon to enter
     * range if beacons are increasing signal.
     *
     * @param newState
     */
    private boolean preprocessNewBeaconState(BeaconState newState) {
        // Only Inside readings are filtered. Below exitRssi, the reading counts toward the
        // out-of-range timeout and is dropped. While not yet Inside, a reading below enterRssi is
        // dropped. With enter -70 and exit -90: -95 is dropped and counts toward exit; -80 is kept
        // only once Inside.
        MOCARegionState incomingState = newState.getRegionState();
        int incomingRssi = newState.getRssi();

        if (incomingState == MOCARegionState.Inside) {
            if (_exitRssi != null && incomingRssi < _exitRssi) {
                // outOfRangeSignal calls back into updateState with a synthetic Inside reading of
                // RSSI -1. That reading passes this check whenever exitRssi is -1 or lower.
                outOfRangeSignal();
                return false;
            }

            if (!(_state == MOCARegionState.Inside || _enterRssi == null || incomingRssi >= _enterRssi)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks for transitions to/from Inside/Outside and updates local state accordingly.
     *
     * @param newState
     * @return true if the incoming state differs from the current one.
     */
    private boolean updateRegionState(BeaconState newState) {
        MOCARegionState incomingState = newState.getRegionState();

        if (_state == incomingState) {
            //no changes
            return false; //the state hasn't been updated since it remains the same
        }

        //checking for ENTER transition
        if (_state != MOCARegionState.Inside && incomingState == MOCARegionState.Inside) {
            _state = incomingState;
            didEnterRange(newState.getProximity());
            return true;
        }

        //checking for EXIT transition
        if (_state == MOCARegionState.Inside && incomingState == MOCARegionState.Outside) {
            _state = incomingState;
            didExitBeaconRange();
            return true;
        }

        //other transitions shouldn't occur in normal situations

        return true;
    }

    private void updateRssi(BeaconState newState) {
        this._rssi = newState.getRssi();
    }

    private boolean updateProximity(@NonNull BeaconState newState) {
        MOCAProximity incomingProximity = newState.getProximity();
        MOCARegionState currentRegionState = newState.getRegionState();

        if (incomingProximity != this._proximity || currentRegionState != _state) {
            //saving current state as previous
            this._prevProximity = this._proximity;

            //updating current value
            this._proximity = incomingProximity;

            // Consider only a range going out
            if (this._proximity != MOCAProximity.Unknown) {
                // Any known proximity cancels a pending exit timeout, so a beacon heard again
                // within the timeout stays Inside.
                this._waitingOutOfRangeTimeout = false;
                this._outOfRangeTime = null;
            }

            return true; //the proximity has been updated
        }

        return false; //the state hasn't been updated since it remains the same
    }

    private boolean updateAccuracy(@NonNull BeaconState newState) {

        //There are no [proximity] units (like meters) for the Unknown proximity.

        if (newState.getRegionState() == MOCARegionState.Inside && newState.getProximity() == MOCAProximity.Unknown) {
            return false;
        }

        // The previous accuracy moves on every accepted reading. Change is therefore measured step
        // by step: 1.00 to 1.08 to 1.16 reports nothing.
        this._prevAccuracy = this._accuracy;

        double incomingAccuracy = newState.getAccuracy();
        this._accuracy = incomingAccuracy;
        // Strictly more than 0.1 m counts. 2.00 to 2.15 is reported; 2.00 to 2.05 is not.
        if (Math.abs(_accuracy - _prevAccuracy) > MIN_ACCURACY_CHANGE_METERS) {
            transitionAccuracy(this._proximity, this._prevAccuracy, this._accuracy);
            return true;
        }

        return false;
    }


    /**
     * The last send time is reloaded from shared preferences on each call, so the once-a-day limit
     * survives restarts for the same beacon id.
     */
    private void trackTLMIfAny(@NonNull BeaconState newState) {
        MOCAContext libContext = MOCA.getLibContext();

        if (libContext == null) {
            return;
        }

        loadLastTLMDateIfAny(libContext.getApplication());

        eddystomeTLMData = newState.getEddystoneTlmData();

        if (eddystomeTLMData == null) {
            return; //there is no data to track
        }

        Date now = new Date();
        if (lastEddystoneTrack != null) {
            // Tracked at time t, telemetry is skipped until t + 86 400 000 ms.
            Date nextUpdateDate = new Date(lastEddystoneTrack.getTime() + INTERVAL_BETWEEN_TLM_MS);
            if (now.before(nextUpdateDate)) {
                return;
            }
        }

        //tracking the telemetry (tlm = Eddystone TeLeMetry)
        lastEddystoneTrack = now;

        MLog.v("Telemetry for beacon " + _name + "(" + _id + "): \n" + eddystomeTLMData.toString());

        if (libContext.getTracker().trackEddystoneTLMData(_id, newState)) {
            AndroidUtils.putSharedLongPreference(libContext.getApplication(), getTlmKey(), lastEddystoneTrack.getTime()); //marking this date as the last one sent to tracking system
        }
    }

    private void loadLastTLMDateIfAny(Application application) {
        long lastTLMTime = AndroidUtils.getSharedLongPreference(application, getTlmKey(), 0);

        if (lastTLMTime <= 0) {
            return; //there is no saved data yet
        }

        this.lastEddystoneTrack = new Date(lastTLMTime);
    }

    @NonNull
    private String getTlmKey() {
        // Per-beacon preference key. Changing it discards every stored send time.
        return "com.mocaplatform.experience.tlm." + _id;
    }


    /**
     * Sets the current proximity for the beacon
     *
     * @param value
     */
    public void setCurrentProximity(MOCAProximity value) {
        // Sets the value directly; no transition logic or listeners run.
        this._proximity = value;
    }

    /**
     * Sets the previous proximity for the beacon
     *
     * @param value
     */
    public void setPreviousProximity(MOCAProximity value) {
        this._prevProximity = value;
    }

    /**
     * Checks if datas are valid and dispatch these events to the regarding listeners
     *
     * @param previous
     * @param proximity
     */
    private void transitionProximityFrom(MOCAProximity previous, MOCAProximity proximity) {
        // A sighting starts only on moving from Unknown or Far into Near or Immediate. Near to
        // Immediate keeps the original start time. An end is reported only if a start was
        // recorded.
        if (proximity == MOCAProximity.Immediate || proximity == MOCAProximity.Near) {
            //start new sighting period
            if (previous == MOCAProximity.Unknown || previous == MOCAProximity.Far) {
                _sightingStartedAt = System.currentTimeMillis();
                if (_listener != null) {
                    _listener.didBeginSighting(this);
                }
            }
        } else {
            //end sighting period (no longer Near/Immediate)
            if (_sightingStartedAt != null && _listener != null) {
                _listener.didEndSighting(this, (System.currentTimeMillis() - _sightingStartedAt) / 1000.);
            }
            _sightingStartedAt = null;
        }

        // Unknown is not reported as a proximity change, so the synthetic readings sent during the
        // exit timeout never reach didBeaconProximityChange.
        if (proximity != MOCAProximity.Unknown) {
            didBeaconRangeChanged(previous, proximity);
        }
    }

    /**
     * Callback used to indicate that the device just started to receive signals from the beacon. In other words, it
     * just enter the range from a beacon
     *
     * @param proximity
     */
    private void didEnterRange(MOCAProximity proximity) {
        // Notification order: event bus, zone, groups, then listener.
        MOCAEventBus.publish(getResourceKey()); //firing a bus event
        if (_zone != null) {
            _zone.didEnterBeacon();
        }

        //delegating the event to regarding listener
        for (MOCARegionGroup group : _groups) {
            ((RegionGroup) group).didEnterGroup(this);
        }

        if (this._listener != null) {
            this._listener.didEnterRange(this, proximity);
        }
    }

    /**
     * Callback used to indicate that the device just stopped to receive signals from the beacon. In other words, it
     * just exited from the range from a beacon
     */
    private void didExitBeaconRange() {
        // Mirrors didEnterRange, in the same order.
        MOCAEventBus.publish(getResourceKey()); //firing a bus event
        if (_zone != null) {
            _zone.didExitBeacon();
        }

        // for beacon groups
        for (MOCARegionGroup group : _groups) {
            ((RegionGroup) group).didExitGroup(this);
        }

        //delegating the event to regarding listener
        if (this._listener != null) {
            this._listener.didExitRange(this);
        }
    }

    /**
     * Callback used to indicate the beacon just change the proximity and accuracy of device in relation of it. In other words,
     * the beacon range just changed between Immediate, Near and Far
     *
     * @param previous  the previous proximity state of beacon
     * @param proximity the current proximity state of the beacon
     */
    private void didBeaconRangeChanged(MOCAProximity previous, MOCAProximity proximity) {
        //delegating the event to regarding listener
        if (this._listener != null) {
            this._listener.didBeaconProximityChange(this, previous, proximity);
            MOCAEventBus.publish(getResourceKey()); //firing a bus event
        }
    }

    /**
     * beaconId, createdAt, config and config.name are required and throw JSONException when
     * absent. Every other field is optional.
     */
    @SuppressWarnings("WeakerAccess")
    public static Beacon fromJson(JSONObject place, Resolver resolver) throws JSONException {
        Beacon beacon = new Beacon(resolver);

        beacon.setId(place.getString("beaconId"));
        beacon.setCreatedAt(place.getLong("createdAt"));

        JSONObject config = place.getJSONObject("config");

        beacon.setName(config.getString("name"));
        beacon.setCode(config.optString("code"));

        //parsing iBeacon params
        IBeaconData iBeaconData = readIbeaconData(config);
        // iBeacon data is set before Eddystone data. Each setter rebuilds beaconKey, so the key
        // from setEddystoneData is the one that holds both.
        beacon.setIBeaconData(iBeaconData);

        EddystoneData eddystoneData = readEddystoneData(config);
        beacon.setEddystoneData(eddystoneData);

        beacon.setDescription(config.optString("description", ""));

        // A missing geoCoordinate skips location and floor, and the floor stays 0.
        try {
            JSONObject geoCoordinate = place.getJSONObject("geoCoordinate");
            Location location = new Location(config.optString("provider"));
            location.setLatitude(geoCoordinate.optDouble("latitude", 0));
            location.setLongitude(geoCoordinate.optDouble("longitude", 0));
            location.setAltitude(geoCoordinate.optDouble("altitude", 0));
            location.setAccuracy((float) geoCoordinate.optDouble("accuracy", 0));

            // A latitude or longitude of exactly 0 is treated as no location.
            if (location.getLongitude() != 0 && location.getLatitude() != 0) {
                beacon.setGeoLocation(location);
            }

            beacon.setFloor(geoCoordinate.optInt("floor", 0));

        } catch (JSONException e) {

        }

        beacon.setProvider(config.optString("provider"));

        Integer enterRssi = JsonUtils.parseInteger(config, "enterRssi", null);
        Integer exitRssi = JsonUtils.parseInteger(config, "exitRssi", null);

        beacon.setEnterRssi(enterRssi);
        beacon.setExitRssi(exitRssi);

        JSONObject settings = place.optJSONObject("settings");
        if (settings != null) {
            beacon.setSettings(BeaconSettings.fromJson(settings));
        }

        String zoneId = place.optString("zoneId");
        // optString returns the text "null" for a JSON null and "" for a missing key. Only the
        // former is skipped, and an unknown id leaves the beacon without a zone.
        if (zoneId != null && !zoneId.equals("null")) {
            Zone zone = resolver.getZoneById(zoneId);
            if (zone != null) {
                zone.addBeacon(beacon); //linking beacon to its zone
            }
        }

        JSONObject properties = config.optJSONObject("properties");
        if (properties != null) {
            beacon.putAll(JsonUtils.jsonToMap(properties));
        }

        return beacon;
    }

    private static IBeaconData readIbeaconData(JSONObject place) {
        String uuid = place.optString("uuid");
        // -1 marks an absent major or minor, matching the getters' default.
        int major = place.optInt("major", -1);
        int minor = place.optInt("minor", -1);

        return new IBeaconData.Builder()
                .uuid(uuid)
                .major(major)
                .minor(minor)
                .build();
    }

    private static EddystoneData readEddystoneData(JSONObject place) {
        JSONObject eddystone = place.optJSONObject("eddystone");

        if (eddystone == null) {
            // Eddystone data is optional for the devices that support
            // only iBeacon protocol.
            return null;
        }

        String namespace = eddystone.optString("namespace");
        String instanceId = eddystone.optString("instanceId");

        return new EddystoneData.Builder()
                .namespace(namespace)
                .instanceId(instanceId)
                .build();
    }

    protected void setId(String value) {
        this._id = value;
    }

    protected void setCreatedAt(long value) {
        this._createdAt = value;
    }

    protected void setName(String value) {
        this._name = value;
    }


    protected void setCode(String value) {
        this._code = value;
    }

    protected void setEnterRssi(Integer value) {
        this._enterRssi = value;
    }

    protected void setExitRssi(Integer value) {
        this._exitRssi = value;
    }

    private void setEddystoneData(@Nullable EddystoneData eddystoneData) {
        this.eddystoneData = eddystoneData;
        this.beaconKey = new BeaconKey(iBeaconData, eddystoneData);
    }

    private void setIBeaconData(@Nullable IBeaconData iBeaconData) {
        this.iBeaconData = iBeaconData;
        this.beaconKey = new BeaconKey(iBeaconData, eddystoneData);
    }

    protected void setGeoLocation(Location value) {
        this._geoLocation = value;
    }

    protected void setFloor(int value) {
        this._floor = value;
    }

    public BeaconSettings getSettings() {
        return _settings;
    }

    public void setSettings(BeaconSettings _settings) {
        this._settings = _settings;
    }

    public void print(PrintStream stream) {
        print(stream, 0);
    }

    public void print(PrintStream stream, int indent) {
        Strings.indent(stream, indent);
        stream.println("Beacon " + _id + ", name: " + _name + ", code: " + _code);
    }

    @Override
    public String toString() {
        return "MOCABeacon {" +

                this.getName() +
                ", Code: " + this._code +
                '}';
    }

    /**
     * @return the combined iBeacon/Eddystone key of the beacon
     */
    public String getKey() {
        return beaconKey.getKey();
    }

    public String getIBeaconKey() {
        return iBeaconData != null ? iBeaconData.getKey() : "";
    }

    public String getEddystoneKey() {
        return eddystoneData != null ? eddystoneData.getKey() : "";
    }


    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof Beacon))
            return false;

        Beacon beacon = (Beacon) o;

        // Equality is by beacon id alone.
        return _id != null ? _id.equals(beacon.getId()) : beacon.getId() == null;

    }

    @Override
    public int hashCode() {
        return _key != null ? _key.hashCode() : 0;
    }

    public boolean isIBeaconCompatible()
    {
        return ! isNaoBeacon();
    }


    public boolean isNaoBeacon()
    {
        // The provider name is compared case-insensitively.
        return _provider != null && _provider.equalsIgnoreCase("NAOMICRO");
    }


    public String getProvider() {
        return _provider;
    }

    public void setProvider(String _provider) {
        this._provider = _provider;
    }

    public String getCode() {
        return _code;
    }

    @Override
    public Iterable<MOCARegionGroup> getGroups() {
        return _groups;
    }

    @Override
    public void addedToGroup(@NonNull RegionGroup group) {
        _groups.add(group);
    }

    @Override
    public boolean isRegionDataValid() {
        // Without a provider the region is invalid. Names other than naomicro and the wifi beacon
        // spellings are treated as iBeacon.
        if (_provider == null || _provider.isEmpty()) {
            return false;
        }

        String provider = _provider.toLowerCase();
        Resolver.RegionProviders providerEnum = Resolver.RegionProviders.IBEACON; //default

        if (provider.equals("naomicro")) {
            providerEnum = Resolver.RegionProviders.NAOMICRO; //NaoMicro beacon
        } else if (provider.equals("wifi_beacon") || provider.equals("wifibeacon")) {
            providerEnum = Resolver.RegionProviders.WIFIBEACON;
        }

        return _resolver.isProximityDriverRunningForRegion(this, providerEnum.toString());
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public BeaconType getProtocolType() {
        return beaconKey.getBeaconType();
    }

    public Collection<String> getFacades() {
        return beaconKey.getFacades();
    }

    public Integer getEnterRssi() {
        return _enterRssi;
    }

    public Integer getExitRssi() {
        return _exitRssi;
    }

    /**
     * Ignored unless Inside. The first signal stamps the time, and later signals measure from that
     * stamp. Within the timeout, a synthetic Inside/Unknown reading is fed in, which ends any
     * sighting. Past it, an Outside reading triggers exit. With the first signal at 0 s, a signal
     * at 3 s logs 4 and stays Inside; a signal at 8 s marks Outside.
     */
    public void outOfRangeSignal() {

        if (_state != MOCARegionState.Inside) {
            return;
        }

        if (!_waitingOutOfRangeTimeout) {
            this._waitingOutOfRangeTimeout = true;
            this._outOfRangeTime = new Date();
        }

        Date exitTimeout = new Date(this._outOfRangeTime.getTime() + Beacon.TIMEOUT_UNTIL_EXIT_MS);
        final Date currentTime = new Date();
        // Integer division truncates, so 4.9 s remaining logs as 4.
        final long seconds = (exitTimeout.getTime() - currentTime.getTime()) / 1000;

        MLog.i("Beacon " + getName() + " seems to be out of range. Will go outside in " + seconds + " seconds");

        if (currentTime.before(exitTimeout)) {
            updateState(new BeaconState.Builder()
                    .regionState(MOCARegionState.Inside)
                    .proximity(MOCAProximity.Unknown)
                    .rssi(-1)
                    .accuracy(-1)
                    .build());
            return;
        }

        BeaconState state = new BeaconState.Builder().regionState(MOCARegionState.Outside).build();
        updateState(state);
        MLog.i("Beacon " + getName() + "marked as outside.");

        // Cleared after the exit so the next out-of-range run starts its own timer.
        this._waitingOutOfRangeTimeout = false;
        this._outOfRangeTime = null;
    }

    private void transitionAccuracy(MOCAProximity currentProximity, double oldAccuracy, double newAccuracy) {
    }

    /**
     * Identity built from whichever protocol data exists. The facades hold each protocol's own
     * key, in iBeacon then Eddystone order.
     */
    public static class BeaconKey {
        private String key;
        private final List<String> facades = new ArrayList<>();
        private final IBeaconData iBeaconData;
        private final EddystoneData eddystoneData;


        public BeaconKey(IBeaconData iBeaconData, EddystoneData eddystoneData) {
            this.iBeaconData = iBeaconData;
            this.eddystoneData = eddystoneData;
            createFacadesAndKey();
        }

        private void createFacadesAndKey() {
            if (iBeaconData == null && eddystoneData == null) {
                MLog.e("Both iBeacon and Eddystone data are null!");
            }

            if (iBeaconData != null) {
                facades.add(iBeaconData.getKey());
            }

            if (eddystoneData != null) {
                facades.add(eddystoneData.getKey());
            }
        }

        public Collection<String> getFacades() {
            return facades;
        }

        public String getKey() {
            if (key != null) {
                return key;
            }

            String eddystoneKey = eddystoneData != null ? eddystoneData.getKey() : "";
            // Built once and cached. iBeacon key A with Eddystone key B gives "A;;B"; iBeacon only
            // gives "A;;"; Eddystone only gives ";B".
            key = (iBeaconData != null ? iBeaconData.getKey() + ";" : "") + ";" + eddystoneKey;

            return key;
        }

        /**
         * Matches either protocol key or the combined key. Null or empty input never matches.
         */
        public boolean matchesKey(String key) {
            if (key == null || key.equals("")) {
                return false;
            }

            return (iBeaconData != null && key.equals(iBeaconData.getKey()))
                    || (eddystoneData != null && key.equals(eddystoneData.getKey()))
                    || key.equals(getKey());
        }

        /**
         * True when the other key's combined form matches any form of this key.
         */
        public boolean equals(BeaconKey beaconKey) {
            return beaconKey != null && matchesKey(beaconKey.getKey());
        }

        public BeaconType getBeaconType() {
            boolean eddystone = eddystoneData != null;
            boolean iBeacon = iBeaconData != null;

            if (eddystone && iBeacon) {
                return BeaconType.IBEACON_EDDYSTONE;
            } else if (eddystone) {
                return BeaconType.EDDYSTONE;
            } else if (iBeacon) {
                return BeaconType.IBEACON;
            }

            MLog.e("Beacon key does not have eddystone or iBeacon data.");

            return BeaconType.OTHER;
        }
    }

    public enum  BeaconType{
        IBEACON,
        EDDYSTONE,
        IBEACON_EDDYSTONE,
        OTHER
    }
}
