package com.polestar.naosdk.api.external;

/*
 * Plain stand-in for the Polestar NAO indoor positioning SDK (proprietary, served by no registry): only the members this project calls.
 */
public interface NAOBeaconProximityListener extends NAOErrorListener {

    void onProximityChange(TBEACONSTATE state, String beaconCode);

    void onBeaconRange(int range, String beaconCode);
}
