package org.altbeacon.beacon;

/*
 * Plain stand-in for the AltBeacon Android Beacon Library (BLE beacon scanning), which no registry serves: only the members this project calls.
 * A beacon advertisement layout, kept as given.
 */
public class BeaconParser {

    private String layout;

    public BeaconParser setBeaconLayout(String layout) {
        this.layout = layout;
        return this;
    }

    @Override
    public String toString() {
        return layout;
    }
}
