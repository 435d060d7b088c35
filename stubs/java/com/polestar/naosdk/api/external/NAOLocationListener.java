package com.polestar.naosdk.api.external;

import android.location.Location;

/*
 * Plain stand-in for the Polestar NAO indoor positioning SDK (proprietary, served by no registry): only the members this project calls.
 */
public interface NAOLocationListener extends NAOErrorListener {

    void onLocationChanged(Location location);

    void onLocationStatusChanged(TNAOFIXSTATUS status);

    void onExitSite(String siteName);
}
