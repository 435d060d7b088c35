package com.polestar.naosdk.api.external;

import android.content.Context;

/*
 * Plain stand-in for the Polestar NAO indoor positioning SDK (proprietary, served by no registry): only the members this project calls.
 * A positioning handle: it keeps its power mode and whether it runs; there is no positioning
 * engine behind it, so its listener hears nothing.
 */
public class NAOLocationHandle {

    private final NAOLocationListener listener;
    private final NAOSensorsListener sensorsListener;
    private TPOWERMODE powerMode = TPOWERMODE.LOW;
    private boolean running;

    public NAOLocationHandle(Context context, Class<?> serviceClass, String apiKey, NAOLocationListener listener,
                NAOSensorsListener sensorsListener) {
        this.listener = listener;
        this.sensorsListener = sensorsListener;
    }

    public boolean start() {
        running = true;
        return true;
    }

    public void stop() {
        running = false;
    }

    public void setPowerMode(TPOWERMODE powerMode) {
        this.powerMode = powerMode;
    }
}
