package org.altbeacon.bluetooth;

/*
 * Plain stand-in for the AltBeacon Android Beacon Library (BLE beacon scanning), which no registry serves: only the members this project calls.
 * Bluetooth stack recovery helper; only its type is used.
 */
public class BluetoothMedic {

    private BluetoothMedic() {
    }
}
