package com.dortaro.moca.proximity;

import com.dortaro.moca.MOCABeacon;
import com.dortaro.moca.MOCAPlace;
import com.dortaro.moca.MOCAProximity;
import com.dortaro.moca.MOCAProximityService;
import com.dortaro.moca.MOCAZone;

import java.util.List;

/**
 * No-op adapter for MOCAProximityService.EventListener. Subclasses override only the callbacks
 * they need, and every other event is dropped silently.
 */
public class BaseProximityEventListener implements MOCAProximityService.EventListener {

    /**
     * Receives the loaded beacon list. The default ignores it, so a subclass that needs the list
     * must override this.
     */
    @Override
    public void didLoadedBeaconsData(List<MOCABeacon> beacons) {

    }

    /**
     * Callback used to indicate when a device enters some place.
     *
     * @param place the place which just has being entered
     */
    @Override
    public void didEnterPlace(MOCAPlace place) {

    }

    /**
     * Callback used to indicate when a device exits some place.
     *
     * @param place the place which just has being exited
     */
    @Override
    public void didExitPlace(MOCAPlace place) {

    }

    /**
     * Callback used to indicate when a device enters some zone (or geofence).
     *
     * @param zone just being entered
     */
    @Override
    public void didEnterZone(MOCAZone zone) {

    }

    /**
     * Callback used to indicate when a device exits some zone (or geofence).
     *
     * @param zone just being exited
     */
    @Override
    public void didExitZone(MOCAZone zone) {

    }

    /**
     * Callback used to indicate that a device just started to range (sense. get signals from) a beacon
     *
     * @param beacon
     * @param proximity
     */
    @Override
    public void didEnterRange(MOCABeacon beacon, MOCAProximity proximity) {

    }

    /**
     * Callback used to indicate that a device just finished to range (sense) from a beacon
     *
     * @param beacon
     */
    @Override
    public void didExitRange(MOCABeacon beacon) {

    }

    /**
     * Callback used to indicate that the range from a beacon just changed
     *
     * @param beacon   for which the distance and proximity just changed
     * @param previous the previous proximity for the beacon
     * @param current  the current proximity for the beacon
     */
    @Override
    public void didBeaconProximityChange(MOCABeacon beacon, MOCAProximity previous, MOCAProximity current) {

    }

    /**
     * Callback used to indicate that a custom trigger has been just received.
     *
     * @param customTriggerName the name of custom trigger.
     * @return true if the event has been handled, false otherwise
     */
    @Override
    public boolean handleCustomTrigger(String customTriggerName) {
        // By default every custom trigger is reported as unhandled. Override and return true to
        // claim one.
        return false;
    }
}
