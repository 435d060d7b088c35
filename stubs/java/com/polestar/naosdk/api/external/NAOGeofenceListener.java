package com.polestar.naosdk.api.external;

/*
 * Plain stand-in for the Polestar NAO indoor positioning SDK (proprietary, served by no registry): only the members this project calls.
 */
public interface NAOGeofenceListener extends NAOErrorListener {

    void onEnterGeofence(int geofenceId, String name);

    void onExitGeofence(int geofenceId, String name);

    void onFireNaoAlert(NaoAlert alert);
}
