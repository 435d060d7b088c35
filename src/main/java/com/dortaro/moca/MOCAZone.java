package com.dortaro.moca;

import org.json.JSONObject;

import java.util.Date;
import java.util.List;

/**
 * A zone of a place, made of beacons or an indoor shape.
 */
public interface MOCAZone extends MOCARegion {

    List<MOCABeacon> getBeacons();

    String getCategory();

    int getFloorNumber();

    MOCAPlace getPlace();

    MOCARegionState getPreviousState();

    String getProvider();

    JSONObject getShape();

    Date getCurrentStateTime();
}
