package com.polestar.naosdk.api.external;

import android.content.Context;

/*
 * Plain stand-in for the Polestar NAO indoor positioning SDK (proprietary, served by no registry): only the members this project calls.
 * A beacon proximity handle (see NAOServiceHandle).
 */
public class NAOBeaconProximityHandle extends NAOServiceHandle {

    public NAOBeaconProximityHandle(Context context, Class<?> serviceClass, String apiKey, NAOBeaconProximityListener listener,
                NAOSensorsListener sensorsListener) {
    }
}
