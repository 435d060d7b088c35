package com.dortaro.moca.drivers.profiles;

/**
 * Beacon scanning profile "LowLatency" (milliseconds: foreground wait, foreground scan, background
 * wait, background scan).
 */
public class LowLatencyBeaconProfile extends BeaconScanningProfile {

    public LowLatencyBeaconProfile() {
        super(0, 1100, 0, 1100);
    }

    @Override
    public String getName() {
        return "LowLatency";
    }
}
