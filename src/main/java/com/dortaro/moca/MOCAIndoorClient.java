/*
 * Declares an indoor positioning client driven by start, stop, sync and close, with a switchable
 * power mode. A Listener receives location changes, errors, warnings and sync completion.
 */
package com.dortaro.moca;

import android.location.Location;

/**
 * Indoor positioning client.
 */
public interface MOCAIndoorClient {

    enum PowerMode {
        HIGH,
        LOW
    }

    enum Error {
        GENERIC_ERROR,
        UNSUPPORTED_OS,
        INVALID_PLACE_CONFIGURATION
    }

    /**
     * Warnings cover conditions such as disabled Wi-Fi, BLE or location services, a missing
     * positioning database and sync errors.
     */
    enum Warning {
        LOCATION_TEMPORARY_UNAVAILABLE,
        NO_POSITIONING_DATABASE,
        REQUIRES_COMPASS_CALIBRATION,
        WIFI_NOT_ENABLED,
        BLE_NOT_ENABLED,
        LOCATION_SERVICES_NOT_ENABLED,
        SYNC_ERROR
    }

    interface Listener {

        void onLocationChanged(Location location);

        void onError(Error error, String description);

        void onWarning(Warning warning, String description);

        void onSyncCompleted();
    }

    void start();

    void stop();

    void sync();

    void close();

    PowerMode getPowerMode();

    void setPowerMode(PowerMode powerMode);
}
