/*
 * Parses and holds one snapshot of proximity configuration: beacons, places with their zones,
 * location groups, segments, campaign groups, campaigns and experiences, plus the journeys and
 * variants that JourneysLoader builds from the same JSON. The JSON constructor loads sections in a
 * fixed order and registers each successfully parsed item with one shared Resolver, which every
 * later fromJson call receives. A malformed entry is usually logged and skipped, while a missing
 * required key or array aborts the whole load with JSONException. Callers then attach a listener,
 * look items up, compare snapshots by digest or raw JSON, and reset one-shot region and beacon
 * states.
 */
package com.dortaro.moca.proximity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCAGeoFence;
import com.dortaro.moca.MOCAProximity;
import com.dortaro.moca.MOCARegionState;
import com.dortaro.moca.MOCAZone;
import com.dortaro.moca.proximity.campaign.Campaign;
import com.dortaro.moca.proximity.campaign.CampaignGroup;
import com.dortaro.moca.proximity.campaign.Experience;
import com.dortaro.moca.proximity.helpers.Resolver;
import com.dortaro.moca.proximity.variant.Journey;
import com.dortaro.moca.proximity.variant.VariantNode;
import com.dortaro.moca.segments.Segment;
import com.dortaro.moca.segments.SegmentParser;
import com.dortaro.moca.utils.logger.MLog;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProximityData {
    /**
     * Raw text of the loaded JSON, returned by toJSONString and used by equals and hashCode when
     * digests can't decide; null for an instance built with the empty constructor.
     */
    private String _json;
    private String _version;
    private Long _createdAt;
    private List<Beacon> _beacons;
    private List<Place> _places;
    private List<RegionGroup> _regionGroups;
    private List<Segment> _segments;
    private List<Campaign> _campaigns;
    private List<CampaignGroup> _campaignGroups;
    private List<Experience> _experiences;
    /**
     * Registry filled during loading; each parsed item is added right after its fromJson succeeds.
     */
    private Resolver _resolver;
    /**
     * Null for the empty instance, which makes equals and hashCode fall back on _json.
     */
    private String _digest;
    private ProximityEventListener _listener;
    private MOCA.LibContext _libContext;

    /**
     * Filled by JourneysLoader during a JSON load; stays null for an instance built with the empty
     * constructor.
     */
    private Collection<Journey> _journeys;
    private ArrayList<VariantNode> _variants;

    /**
     * Parsing happens here, so a JSONException from an unsupported version or a missing required
     * key reaches the caller and no instance is produced.
     */
    public ProximityData(final MOCA.LibContext libContext, final JSONObject json) throws JSONException {
        _libContext = libContext;
        loadFromJson(json);
    }

    /**
     * Every list is empty, but _version, _createdAt, _journeys and _variants stay null, so
     * getJourneys and getVariants return null on this instance.
     */
    public ProximityData(@NonNull final MOCA.LibContext libContext) {
        // it is an equivalent of "data not present"
        _libContext = libContext;
        _digest = null;
        _json = null;
        _resolver = new Resolver();
        _places = new LinkedList<Place>();
        _beacons = new LinkedList<Beacon>();
        _regionGroups = new LinkedList<RegionGroup>();
        _segments = new LinkedList<Segment>();
        _campaigns = new LinkedList<Campaign>();
        _campaignGroups = new LinkedList<CampaignGroup>();
        _experiences = new LinkedList<Experience>();
    }

    public ProximityEventListener getListener() {
        return _listener;
    }

    String toJSONString() { return _json; }

    public String getDigest() {
        return _digest;
    }

    /**
     * The listener reaches only places, their zones and beacons as they exist now; region groups,
     * campaigns and experiences are not given it.
     */
    public void setListener(final ProximityEventListener listener) {
        _listener = listener;
        if (_places != null) {
            for (Place place: _places) {
                place.setListener(listener);

                // Place is iterable over its zones, so this inner loop reaches each zone of the
                // place.
                for (Zone zone: place) {
                    zone.setListener(listener);
                }
            }
        }
        if (_beacons != null) {
            for (Beacon beacon: _beacons) {
                beacon.setListener(listener);
            }
        }
    }

    public String getVersion() { return _version; }

    public Long getCreatedAt() { return _createdAt; }

    public List<Beacon> getBeacons() { return _beacons; }

    @NonNull
    public List<Place> getPlaces() { return _places; }

    public List<RegionGroup> getGroups() {
        return _regionGroups;
    }

    @NonNull
    public List<Campaign> getCampaigns() { return _campaigns; }

    public List<CampaignGroup> getCampaignGroups() { return _campaignGroups; }

    public List<Experience> getExperiences() { return _experiences; }

    public List<Segment> getSegments() { return _segments; }

    public Resolver getResolver() { return _resolver; }

    public Collection<Journey> getJourneys() { return _journeys; }

    public Collection<VariantNode> getVariants() { return _variants; }

    /**
     * Keeps beacons whose proximity UUID equals the given one, in list order; no match yields an
     * empty list, not null. Capacity is sized to all beacons so adding never grows the list.
     */
    public List<Beacon> findBeaconsWithUuid(final UUID uuid) {
        List<Beacon> res = new ArrayList<Beacon>(_beacons.size());
        for (Beacon beacon: _beacons) {
            if (beacon.getProximityUUID().equals(uuid)) {
                res.add(beacon);
            }
        }
        return res;
    }

    /**
     * Collected into a HashSet, so list order is lost and places equal under Place.equals appear
     * once.
     */
    public Set<Place> getPlacesWithGeofence() {
        final Set<Place> res = new HashSet<Place>(_places.size());
        for (Place place: _places) {
            if (place.getGeoFence() != null) {
                res.add(place);
            }
        }
        return res;
    }

    /**
     * Returns the geofences themselves in place order, skipping places that have none.
     */
    public List<MOCAGeoFence> getGeofences() {
        final List<MOCAGeoFence> res = new ArrayList<MOCAGeoFence>(_places.size());
        for (Place place: _places) {
            if (place.getGeoFence() != null) {
                res.add(place.getGeoFence());
            }
        }
        return res;
    }

    private void loadFromJson(JSONObject json) throws JSONException {
        // Kept before parsing so toJSONString and the equals fallback see the exact input text.
        _json = json.toString();
        // A fresh resolver per load, so only items from this JSON get registered.
        _resolver = new Resolver();

        // getString throws JSONException when the key is absent; only "1.0" in any letter case
        // passes, so for example "1.1" fails before anything else is parsed.
        _version = json.getString("version");
        if (!"1.0".equalsIgnoreCase(_version)) {
            throw new JSONException("Unsupported proximity data version: " + _version);
        }

        // Both keys are required; a missing one throws and aborts the load.
        _digest = json.getString("digest");
        _createdAt = Long.valueOf(json.getLong("createdAt"));

        // Order matters: each loader registers its items in _resolver, so later loaders receive a
        // resolver already holding places, then beacons, then location groups, segments and
        // campaign groups before campaigns and experiences parse.
        _places = loadPlacesArray(json);
        _beacons = loadBeaconsArray(json);
        _regionGroups = loadGroupsArray(json);
        _segments = loadSegmentsArray(json);
        // Campaign groups are optional: getJSONArray throws when the key is missing, the load
        // continues, and _campaignGroups stays null rather than becoming an empty list.
        try {
            _campaignGroups = loadCampaignGroupsArray(json);
        } catch (JSONException e) {
            MLog.d("No campaign groups for current proximity data");
        }
        _campaigns = loadCampaignsArray(json);
        _experiences = loadExperiencesArray(json);

        _journeys = new ArrayList<Journey>();
        _variants = new ArrayList<VariantNode>();
        // Runs last and receives this object, so JourneysLoader can read every list already
        // loaded; it fills the two new collections in place.
        JourneysLoader.load(json, this, _libContext.getApplication(), _journeys, _variants);
    }

    /**
     * getJSONArray throws JSONException when the key is missing, so the experiences array is
     * required.
     */
    private List<Experience> loadExperiencesArray(JSONObject json) throws JSONException {
        final JSONArray experiencesJson = json.getJSONArray("experiences");
        if (experiencesJson == null) {
            throw new JSONException("Invalid data. Missing experiences array");
        }
        List<Experience> loadedExperiences = new LinkedList<Experience>();

        for (int i = 0; i < experiencesJson.length(); i++) {
            // getJSONObject runs outside the try in loadExperienceOrSkip, so a non-object element
            // throws and fails the whole load, unlike errors raised inside Experience.fromJson.
            loadExperienceOrSkip(experiencesJson.getJSONObject(i), loadedExperiences);
        }
        return loadedExperiences;
    }

    /**
     * The experience goes into both the list and the resolver only after fromJson returns; any
     * exception is logged as a warning, with the stack trace only under verbose logging, and the
     * entry is dropped.
     */
    private void loadExperienceOrSkip(final JSONObject experienceJson,
                                      List<Experience> loaded) {
        try {
            Experience experience = Experience.fromJson(_libContext, experienceJson, _resolver);
            loaded.add(experience);
            _resolver.add(experience);
        } catch (Exception e) {
            MLog.w("ignoring experience (reason: %s)", e.getMessage());
            if (MLog.isVerboseEnabled()) {
                MLog.e("load experience failed", e);
            }
        }
    }

    /**
     * Groups come back in JSON order; a missing key makes getJSONArray throw, which loadFromJson
     * catches.
     */
    private List<CampaignGroup> loadCampaignGroupsArray(JSONObject json) throws JSONException {
        List<CampaignGroup> campaignGroups = new LinkedList<CampaignGroup>();

        JSONArray groups = json.getJSONArray("campaignGroups");
        if (groups == null) {
            // safe to exit, it is missing
            return campaignGroups;
        }

        for (int i = 0; i < groups.length(); i++) {
            try {
                // Parsing each entry inside the try means one bad group drops only itself.
                CampaignGroup group = CampaignGroup.fromJson(
                        groups.getJSONObject(i),
                        _resolver);

                campaignGroups.add(group);
                _resolver.add(group);

            } catch (Exception e) {
                MLog.w("ignoring campaign group (reason: %s)", e.getMessage());
                if (MLog.isVerboseEnabled()) {
                    MLog.e("Parse campaign group failed. Will ignore group and continue.", e);
                }
            }
        }

        return campaignGroups;
    }

    /**
     * The array is required, but getJSONObject sits inside the try here, so even a non-object
     * element is skipped rather than failing the load.
     */
    private List<Campaign> loadCampaignsArray(JSONObject json) throws JSONException {
        final JSONArray camapignJson = json.getJSONArray("campaigns");
        if (camapignJson == null) {
            throw new JSONException("Invalid data. Missing campaigns array");
        }
        List<Campaign> campaigns = new LinkedList<Campaign>();

        for (int i = 0; i < camapignJson.length(); i++) {
            try {
                Campaign campaign = Campaign.fromJson(
                        _libContext,
                        camapignJson.getJSONObject(i),
                        _resolver);

                campaigns.add(campaign);
                _resolver.add(campaign);

            } catch (Exception e) {
                MLog.w("ignoring campaign (reason: %s)", e.getMessage());
                if (MLog.isVerboseEnabled()) {
                    MLog.e("Parse campaign failed. Will ignore campaign and continue.", e);
                }
            }
        }

        return campaigns;
    }

    /**
     * Places load first, so Place.fromJson receives a resolver that is still empty; a missing
     * places key throws from getJSONArray.
     */
    private List<Place> loadPlacesArray(JSONObject json) throws JSONException {
        final JSONArray placesJson = json.getJSONArray("places");
        if (placesJson == null) {
            throw new JSONException("Invalid data. Missing places array");
        }
        List<Place> places = new LinkedList<Place>();

        for (int i = 0; i < placesJson.length(); i++) {
            try {
                Place place = Place.fromJson(
                        placesJson.getJSONObject(i),
                        _resolver);
                places.add(place);
                _resolver.add(place);

            } catch (Exception e) {
                MLog.w("ignoring place (reason: %s)", e.getMessage());
                if (MLog.isVerboseEnabled()) {
                    MLog.e("Parse place failed. Will ignore place and continue.", e);
                }
            }
        }
        return places;
    }

    private List<Segment> loadSegmentsArray(JSONObject json) throws JSONException {
        List<Segment> loaded = new LinkedList<Segment>();
        // isNull is true both when the key is absent and when it holds JSON null; either way an
        // empty list is returned and nothing is registered.
        if (json.isNull("segments")) {
            return loaded;
        }
        final JSONArray segmentJson = json.getJSONArray("segments");

        for (int i = 0; i < segmentJson.length(); i++) {
            try {
                loaded.add(SegmentParser.parseQuery(segmentJson.getJSONObject(i)));
                // The segment just appended is the last element, and because add runs only after
                // parseQuery succeeds, only parsed segments reach the resolver.
                _resolver.add(loaded.get(loaded.size() - 1));
            } catch (Exception e) {
                MLog.w("ignoring segment (reason: %s)", e.getMessage());
                if (MLog.isVerboseEnabled()) {
                    MLog.e("Segment parsing error. This segment will not be used. Continue.", e);
                }
            }
        }

        return loaded;
    }

    /**
     * Required array; beacons load second, so their resolver already holds the places.
     */
    private List<Beacon> loadBeaconsArray(JSONObject json) throws JSONException {
        final JSONArray beaconsJson = json.getJSONArray("beacons");
        if (beaconsJson == null) {
            throw new JSONException("Invalid data. Missing beacons array");
        }
        List<Beacon> beacons = new LinkedList<Beacon>();

        for (int i = 0; i < beaconsJson.length(); i++) {
            try {
                Beacon beacon = Beacon.fromJson(
                        beaconsJson.getJSONObject(i),
                        _resolver);
                beacons.add(beacon);
                _resolver.add(beacon);

            } catch (Exception e) {
                MLog.w("ignoring beacon (reason: %s)", e.getMessage());
                if (MLog.isVerboseEnabled()) {
                    MLog.e("beacon parsing error. This beacon will not be used. Continue.", e);
                }
            }
        }
        return beacons;
    }

    private List<RegionGroup> loadGroupsArray(JSONObject json) throws JSONException {
        List<RegionGroup> loaded = new LinkedList<RegionGroup>();
        // Location groups follow the same absent-or-null rule as segments and are optional.
        if (json.isNull("locationGroups")) {
            return loaded;
        }
        final JSONArray groupsJson = json.getJSONArray("locationGroups");

        for (int i = 0; i < groupsJson.length(); i++) {
            try {
                loaded.add(RegionGroup.fromJson(groupsJson.getJSONObject(i), _resolver));
                _resolver.add(loaded.get(loaded.size() - 1));
            } catch (Exception e) {
                MLog.w("ignoring group (reason: %s)", e.getMessage());
                if (MLog.isVerboseEnabled()) {
                    MLog.e("group parsing error. This group will not be used. Continue.", e);
                }
            }
        }

        return loaded;
    }

    public void print(PrintStream out) {
        print(out, 0);
    }

    /**
     * Prints a version and creation header, then beacons, places, segments and experiences,
     * handing each child depth + 4 as its indent.
     */
    private void print(PrintStream out, int depth) {
        out.println("ProximityData, v"+_version+", createdAt " + _createdAt);
        for (int i = 0; i < depth; ++i) {out.print(" ");}
        out.println("Beacons");
        for (Beacon b: _beacons) {
            b.print(out, depth + 4);
        }
        out.println("Places");
        for (Place p: _places) {
            p.print(out, depth + 4);
        }
        out.println("Segments");
        for (Segment s: _segments) {
            s.print(out, depth + 4);
        }
        out.println("Experiences");
        for (Experience exp: _experiences) {
            exp.print(out, depth + 4);
        }
        out.println();
    }

    /**
     * The action id is matched against experience ids; the first matching experience supplies its
     * action, and null means none matched.
     */
    Action findActionById(final String actionId) {
        for (Experience exp: _experiences) {
            if (exp.getId().equals(actionId)) {
                return exp.getAction();
            }
        }
        return null;
    }

    /**
     * Name match ignores case, so "Gold" finds a segment named "gold"; the first match wins, and a
     * null name or no match gives null.
     */
    Segment findSegmentByName(final String segmentName) {
        if (segmentName == null) return null;

        for (Segment s: _segments) {
            if (s.getName().equalsIgnoreCase(segmentName)) {
                return s;
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive id match; an empty id returns null without scanning.
     */
    @Nullable
    Segment findSegmentById(@NonNull final String segmentId) {
        if (segmentId.isEmpty()) return null;

        for (Segment s: _segments) {
            if (s.getId().equals(segmentId)) {
                return s;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProximityData that = (ProximityData) o;

        if (_digest != null && that._digest != null && _digest.equals(that.getDigest())) {
            return true;
        }

        return _json != null ? _json.equals(that._json) : that._json == null;

    }

    @Override
    public int hashCode() {
        if (_digest != null) {
            return _digest.hashCode();
        }
        return _json != null ? _json.hashCode() : 0;
    }

    /**
     * Settles one-shot exit states: JustWentOutside on places and zones becomes Outside, and
     * JustWentUnknown on beacons becomes Unknown, with current and previous set alike.
     */
    void setRegionsToOutsideAfterFired() {
        // iterates through regions, beacons etc, searching for "was outside"
        // states and sets those to regular outside states
        List<MOCAZone> zones = new LinkedList<MOCAZone>();
        for (Place place: _places) {
            if (place.getState() == MOCARegionState.JustWentOutside) {
                place.setCurrentState(MOCARegionState.Outside);
                place.setPreviousState(MOCARegionState.Outside);
            }
            // Zones are gathered from every place whatever the place's own state, so a zone can be
            // reset while its place stays as it was.
            zones.addAll(place.getZones());
        }
        // The casts below expect each zone from getZones to be a Zone; any other MOCAZone would
        // throw ClassCastException.
        for (MOCAZone zone: zones) {
            if (zone.getState() == MOCARegionState.JustWentOutside) {
                ((Zone)zone).setCurrentState(MOCARegionState.Outside);
                ((Zone)zone).setPreviousState(MOCARegionState.Outside);
            }
        }
        for (Beacon beacon: _beacons) {
            if (beacon.getProximity() == MOCAProximity.JustWentUnknown) {
                beacon.setCurrentProximity(MOCAProximity.Unknown);
                beacon.setPreviousProximity(MOCAProximity.Unknown);
            }
        }
    }

    /**
     * Only beacons whose provider, lowercased and trimmed, is "wifi_beacon" or "wifibeacon"
     * change; " WiFiBeacon " matches. Each gets Unknown proximity and a new state with Unknown
     * proximity and Outside region.
     */
    void setWifiBeaconsToOutside() {
        for (Beacon beacon: _beacons) {
            final String provider = beacon.getProvider().toLowerCase().trim();
            if (!provider.equals("wifi_beacon") &&
                !provider.equals("wifibeacon")) {
                continue;
            }

            BeaconState state = new BeaconState.Builder()
                    .proximity(MOCAProximity.Unknown)
                    .regionState(MOCARegionState.Outside)
                    .build();

            beacon.setCurrentProximity(MOCAProximity.Unknown);
            beacon.setPreviousProximity(MOCAProximity.Unknown);
            beacon.updateState(state);
        }
    }
}
