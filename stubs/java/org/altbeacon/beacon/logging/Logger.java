package org.altbeacon.beacon.logging;

/*
 * Plain stand-in for the AltBeacon Android Beacon Library (BLE beacon scanning), which no registry serves: only the members this project calls.
 * Where the library writes its log.
 */
public interface Logger {

    void log(String tag, String message);
}
