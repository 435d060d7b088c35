package com.dortaro.moca.drivers.profiles;

/**
 * Allows to specify a custom Beacon scanning profile
 */
public class CustomBeaconProfile extends BeaconScanningProfile {

    /**
     * Creates a new instance
     * @param foregroundTimeBetweenScans How much time wait between two consecutive scans in the foreground, in milliseconds.
     * @param foregroundScanDuration How much time the BLE scanner should run when the App is in the foreground, in milliseconds.
     * @param backgroundTimeBetweenScans How much time wait between two consecutive scans in the background, in milliseconds.
     * @param backgroundScanDuration How much time the BLE scanner should run when the App is in the background, in milliseconds.
     */
    public CustomBeaconProfile (
            long foregroundTimeBetweenScans,
            long foregroundScanDuration,
            long backgroundTimeBetweenScans,
            long backgroundScanDuration)
    {
        // Values are passed through unchecked. The base constructor only logs a warning for short
        // cycles on Android N and later.
        super(foregroundTimeBetweenScans, foregroundScanDuration, backgroundTimeBetweenScans, backgroundScanDuration);
    }

    /**
     * Must match the "Custom" case in BeaconProfileFactory, which builds this profile.
     */
    @Override
    public String getName() {
        return "Custom";
    }
}
