package com.dortaro.moca.location.indoortracker;

import com.polestar.naosdk.api.external.NAOBeaconProximityListener;
import com.polestar.naosdk.api.external.NAOGeofenceListener;
import com.polestar.naosdk.api.external.NAOSensorsListener;
import com.polestar.naosdk.api.external.NAOSyncListener;

/**
 * Listener of the NAO geofencing and beacon proximity handles, told also when they stop.
 */
public interface BaseNaoProximityEventsListener extends NAOGeofenceListener, NAOBeaconProximityListener,
        NAOSensorsListener, NAOSyncListener {

    void onGeofencingHandleStopped();

    void onBeaconProximityStopped();
}
