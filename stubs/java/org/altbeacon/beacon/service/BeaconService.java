package org.altbeacon.beacon.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/*
 * Plain stand-in for the AltBeacon Android Beacon Library (BLE beacon scanning), which no registry serves: only the members this project calls.
 * The scanning service; it scans nothing here.
 */
public class BeaconService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
