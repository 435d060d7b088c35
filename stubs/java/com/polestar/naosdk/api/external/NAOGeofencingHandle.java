package com.polestar.naosdk.api.external;

import android.content.Context;

/*
 * Plain stand-in for the Polestar NAO indoor positioning SDK (proprietary, served by no registry): only the members this project calls.
 * A geofencing handle (see NAOServiceHandle).
 */
public class NAOGeofencingHandle extends NAOServiceHandle {

    public NAOGeofencingHandle(Context context, Class<?> serviceClass, String apiKey, NAOGeofenceListener listener,
                NAOSensorsListener sensorsListener) {
    }
}
