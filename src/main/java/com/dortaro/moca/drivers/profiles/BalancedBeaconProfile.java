package com.dortaro.moca.drivers.profiles;

/**
 * Beacon scanning profile "Balanced" (milliseconds: foreground wait, foreground scan, background
 * wait, background scan).
 */
public class BalancedBeaconProfile extends BeaconScanningProfile {

    public BalancedBeaconProfile() {
        super(4000, 1100, 60000, 1100);
    }

    @Override
    public String getName() {
        return "Balanced";
    }
}
