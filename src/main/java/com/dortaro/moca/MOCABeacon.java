/*
 * Declares a BLE beacon region that carries iBeacon identity (UUID, major, minor) or Eddystone
 * identity (namespace, instance id), its zone, placement, and the current and previous proximity
 * and accuracy readings.
 */
package com.dortaro.moca;

import android.location.Location;

import java.util.Date;
import java.util.UUID;

/**
 * A BLE beacon (iBeacon or Eddystone) and its current proximity.
 */
public interface MOCABeacon extends MOCARegion {

    UUID getProximityUUID();

    int getMajor();

    int getMinor();

    String getEddystoneNamespace();

    String getEddystoneInstanceId();

    MOCAZone getZone();

    MOCAProximity getProximity();

    MOCAProximity getPreviousProximity();

    double getAccuracy();

    double getPreviousAccuracy();

    Location getLocation();

    int getFloor();

    int getRssi();

    Date getCurrentStateTime();
}
