package com.polestar.naosdk.api.external;

import android.content.Context;

/*
 * Plain stand-in for the Polestar NAO indoor positioning SDK (proprietary, served by no registry): only the members this project calls.
 * An indoor location handle (see NAOServiceHandle).
 */
public class NAOLocationHandle extends NAOServiceHandle {

    public NAOLocationHandle(Context context, Class<?> serviceClass, String apiKey, NAOLocationListener listener,
                NAOSensorsListener sensorsListener) {
    }
}
