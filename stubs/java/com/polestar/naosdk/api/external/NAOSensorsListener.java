package com.polestar.naosdk.api.external;

/*
 * Plain stand-in for the Polestar NAO indoor positioning SDK (proprietary, served by no registry): only the members this project calls.
 */
public interface NAOSensorsListener {

    void requiresCompassCalibration();

    void requiresWifiOn();

    void requiresBLEOn();

    void requiresLocationOn();
}
