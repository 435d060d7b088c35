package com.dortaro.moca.drivers.profiles;

/**
 * Beacon scanning profile "BatterySaver" (milliseconds: foreground wait, foreground scan, background
 * wait, background scan).
 */
public class BatterySaverBeaconProfile extends BeaconScanningProfile {

    public BatterySaverBeaconProfile() {
        super(10000, 1100, 300000, 1100);
    }

    @Override
    public String getName() {
        return "BatterySaver";
    }
}
