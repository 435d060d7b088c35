package org.altbeacon.beacon;

import java.util.List;

/*
 * Plain stand-in for the AltBeacon Android Beacon Library (BLE beacon scanning), which no registry serves: only the members this project calls.
 * A sighted beacon. Nothing is sighted without a BLE scanner, so none is ever made here.
 */
public class Beacon {

    private final List<Identifier> identifiers;
    private final List<Long> extraDataFields;
    private final double distance;
    private final int rssi;
    private final int serviceUuid;
    private final int beaconTypeCode;

    protected Beacon(List<Identifier> identifiers, List<Long> extraDataFields, double distance, int rssi,
                     int serviceUuid, int beaconTypeCode) {
        this.identifiers = identifiers;
        this.extraDataFields = extraDataFields;
        this.distance = distance;
        this.rssi = rssi;
        this.serviceUuid = serviceUuid;
        this.beaconTypeCode = beaconTypeCode;
    }

    public List<Identifier> getIdentifiers() {
        return identifiers;
    }

    public List<Long> getExtraDataFields() {
        return extraDataFields;
    }

    public double getDistance() {
        return distance;
    }

    public int getRssi() {
        return rssi;
    }

    public int getServiceUuid() {
        return serviceUuid;
    }

    public int getBeaconTypeCode() {
        return beaconTypeCode;
    }
}
