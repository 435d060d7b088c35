/*
 * Wraps the region a trigger was evaluated against and derives the related beacon, zone and place
 * from it by walking up from beacon to zone to place. Each accessor returns null when the region
 * is absent or the chain cannot reach the level asked for. The id helpers pass that null through
 * instead of failing.
 */
package com.dortaro.moca.proximity.trigger;

import com.dortaro.moca.MOCABeacon;
import com.dortaro.moca.MOCAPlace;
import com.dortaro.moca.MOCARegion;
import com.dortaro.moca.MOCAZone;
import com.dortaro.moca.core.Region;

public class TriggerSource {

    private Region region;

    protected TriggerSource() {}

    protected TriggerSource(Region region) {
        this.region = region;
    }

    public MOCABeacon getBeacon() {
        if (region == null) {
            return null;
        }
        // Only a Beacon-type region is a beacon, and every other type gives null.
        switch (region.getType()) {
            case Beacon:
                //noinspection ConstantConditions
                return (MOCABeacon)region;
            default:
                return null;
        }
    }

    public MOCAZone getZone() {
        if (region == null) {
            return null;
        }
        switch (region.getType()) {
            case Zone:
                //noinspection ConstantConditions
                return (MOCAZone)region;
            // A beacon contributes the zone it belongs to, which may itself be null.
            case Beacon:
                return ((MOCABeacon)region).getZone();
            default:
                return null;
        }
    }

    public MOCAPlace getPlace() {
        if (region == null) {
            return null;
        }
        switch (region.getType()) {
            case Zone:
                return ((MOCAZone)region).getPlace();
            // A beacon with no zone gives null here instead of being dereferenced.
            case Beacon:
                MOCAZone zone = ((MOCABeacon)region).getZone();
                return (zone != null ? zone.getPlace() : null);
            default:
                return null;
        }
    }

    public Region getRegion() {
        return region;
    }

    public String getBeaconId() {
        return id(getBeacon());
    }

    public String getZoneId() {
        return id(getZone());
    }

    public String getPlaceId() {
        return id(getPlace());
    }

    private static String id(MOCARegion region) {
        return region != null ? region.getId() : null;
    }

}
