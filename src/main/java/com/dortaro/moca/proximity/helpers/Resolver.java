/*
 * Keeps one id-keyed registry for places, zones, beacons, segments, region groups, campaigns,
 * campaign groups, journeys, variant nodes and experiences, so that trigger constructors can turn
 * ids read from JSON into loaded objects. Each add overload stores its object under that object's
 * getId() value, and the typed getters cast whatever sits under a key back to the requested type.
 * Resource keys are mapped to regions by taking their id part, and a region's provider name is
 * mapped to the class name of the driver whose running state decides whether the region's data
 * count as valid.
 */
package com.dortaro.moca.proximity.helpers;

import android.support.annotation.NonNull;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCARegion;
import com.dortaro.moca.MOCARegionGroup;
import com.dortaro.moca.MOCAZone;
import com.dortaro.moca.core.Region;
import com.dortaro.moca.proximity.Beacon;
import com.dortaro.moca.proximity.Place;
import com.dortaro.moca.proximity.ProximityManager;
import com.dortaro.moca.proximity.RegionGroup;
import com.dortaro.moca.proximity.Zone;
import com.dortaro.moca.proximity.campaign.Campaign;
import com.dortaro.moca.proximity.campaign.CampaignGroup;
import com.dortaro.moca.proximity.campaign.Experience;
import com.dortaro.moca.proximity.variant.Journey;
import com.dortaro.moca.proximity.variant.VariantNode;
import com.dortaro.moca.segments.Segment;
import com.dortaro.moca.utils.logger.MLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Resolver {

    /**
     * One map for every kind of object, so ids must be unique across kinds: adding an object whose
     * id is already present replaces the earlier entry, whatever its type.
     */
    private final Map<String,Object> _map;

    public enum RegionProviders {
        IBEACON,
        NAO,
        NAOMICRO,
        WIFIBEACON,
        MOCA
    }

    public Resolver() {
        _map = new HashMap<>();
    }

    /**
     * A missing key returns null; a key holding an object of another type throws
     * ClassCastException, as do the other plain casting getters.
     */
    public Place getPlaceById(String key) {
        return (Place)_map.get(key);
    }

    public Beacon getBeaconById(String key) {
        return (Beacon)_map.get(key);
    }

    public Zone getZoneById(String key) {
        return (Zone)_map.get(key);
    }

    public Segment getSegmentById(String key) {
        return (Segment)_map.get(key);
    }

    public Campaign getCampaignById(String key) {
        return (Campaign)_map.get(key);
    }
    public CampaignGroup getCampaignGroupById(String key) {
        return (CampaignGroup)_map.get(key);
    }

    public RegionGroup getGroupById(String key) {
        return (RegionGroup)_map.get(key);
    }

    /**
     * Unlike the casting getters, a missing key and a wrong type both log an error and return null
     * instead of throwing.
     */
    public Experience getExperienceById(String key) {
        if (_map.get(key) instanceof Experience) {
            return (Experience)_map.get(key);
        }

        MLog.e("Object with key: " + key + " is not an Experience Object.");

        return null;

    }

    public VariantNode getVariantById(String key) {
        if (_map.get(key) instanceof VariantNode) {
            return (VariantNode)_map.get(key);
        }

        MLog.e("Object with key: " + key + " is not an VariantNode Object.");

        return null;

    }

    /**
     * Stores any value under an explicit key, with no type or duplicate check.
     */
    public void add(String key, Object value) {
        _map.put(key, value);
    }

    /**
     * The place's zones are registered too, so getZoneById finds them without a separate add; each
     * zone must be a Zone or the cast throws.
     */
    public void add(Place place) {
        _map.put(place.getId(), place);
        for (MOCAZone zone : place.getZones()) {
            Zone zoneInner = (Zone)zone;
            _map.put(zoneInner.getId(), zoneInner);
        }
    }

    public void add(Segment segment) {
        _map.put(segment.getId(), segment);
    }

    public void add(Beacon beacon) {
        _map.put(beacon.getId(), beacon);
    }

    public void add(RegionGroup rgn) {
        _map.put(rgn.getId(), rgn);

        // Besides storing the group, each member region is told it now belongs to this group;
        // every region must be a Region for the cast.
        for (MOCARegion region : rgn.getRegions()) {
            ((Region) region).addedToGroup(rgn);
        }
    }

    public void add(Campaign campaign) {
        _map.put(campaign.getId(), campaign);
    }

    public void add(CampaignGroup group) {
        _map.put(group.getId(), group);
    }

    public void add(Journey journey) {
        _map.put(journey.getId(), journey);
    }

    public void add(VariantNode node) {
        _map.put(node.getId(), node);
    }

    /**
     * Looks up each id and returns the groups found, skipping unknown ids; the map itself is not
     * changed, and an empty id set gives an empty set.
     */
    public Set<MOCARegionGroup> addGroups(Set<String> groupIds) {
        Set<MOCARegionGroup> groups = new HashSet<>(groupIds.size());
        for (String groupKey : groupIds) {
            RegionGroup g = getGroupById(groupKey);
            if (g != null) {
                groups.add(g);
            }
        }
        return groups;
    }

    /**
     * The experience's campaign must be added first: the experience is stored and attached only
     * when its campaign id resolves, otherwise it is dropped with a warning.
     */
    public void add(Experience experience) {
        Campaign campaign = (Campaign)_map.get(experience.getCampaignId());
        if (campaign != null) {
            _map.put(experience.getId(), experience);
            campaign.addExperience(experience);
        }
        else {
            MLog.w("Experience with invalid campaign id = " + experience.getCampaignId());
        }
    }



    /**
     * Validating region data: asks the proximity manager whether
     * the driver serving the region and provider is running
     */

    public boolean isProximityDriverRunningForRegion(@NonNull Region region, String providerName) {
        // Failing to reach the library context or its proximity manager reports the driver as not
        // running.
        if (!MOCA.initialized()) {
            return false;
        }

        ProximityManager proximityManager = MOCA.getLibContext().getProximityManager();
        if (proximityManager == null) {
            return false;
        }

        // Places are checked against the GeoManager driver whatever the provider name.
        if (region.getType() == Region.Type.Place) {
            return proximityManager.isDriverForClassNameRunning("com.dortaro.moca.location.GeoManager");
        }

        // NAO and NAOMICRO are compared before upper-casing, so only exact upper case matches;
        // "nao" is upper-cased below, matches none of the later names and ends as unrecognized. A
        // null provider fails both equals calls and reaches the final else.
        if (RegionProviders.NAO.toString().equals(providerName) || RegionProviders.NAOMICRO.toString().equals(providerName)) {
            return proximityManager.isDriverForClassNameRunning("com.dortaro.moca.drivers.nao.NaoProximityDriver");
        } else if (providerName != null && !providerName.isEmpty()) {
            providerName = providerName.toUpperCase();
            // A MOCA provider maps to the IBEACON driver only for zones; for other region types it
            // falls to the unrecognized branch.
            if (RegionProviders.IBEACON.toString().equals(providerName) || (region.getType() == Region.Type.Zone && RegionProviders.MOCA.toString().equals(providerName))) {
                return proximityManager.isDriverForClassNameRunning("com.dortaro.moca.drivers.MocaDriver");
            } else if (RegionProviders.WIFIBEACON.toString().equals(providerName)) {
                return proximityManager.isDriverForClassNameRunning("com.dortaro.moca.drivers.wifi.WifiDriver");
            }else {
                MLog.e("Unrecognized region / provider, cannot determine data validity of region " + region.getName());
                return false;
            }
        } else {
            MLog.e("Can't determine provider for region " + region.getName());
            return false;
        }

    }

    /**
     * Converting resourceKeys into MOCARegion
     */

    public Set<MOCARegion> resolveRegions(@NonNull Set<String> resourceKeys) {

        // Repeated keys that resolve to the same region appear once in the set; keys that resolve
        // to nothing are skipped.
        Set<MOCARegion> regions = new HashSet<>();
        for(String entryKey : resourceKeys) {
            MOCARegion region = getRegionByResourceKey(entryKey);
            if(region != null) {
                regions.add(region);
            }
        }

        return regions;

    }

    private MOCARegion getRegionByResourceKey(String resourceKey) {

        // Only keys that split on ':' into exactly two parts resolve, the second part being the
        // id: "x:42" looks up "42", while "42", "x:" and "a:b:c" give null.
        String[] composition = resourceKey.split(":");
        if(composition != null && composition.length == 2){
            Object region = _map.get(composition[1]);
            // An id that belongs to a non-region object, such as a campaign, yields null.
            if(region instanceof MOCARegion){
                return (MOCARegion) region;
            }
        }

        return null;

    }

}
