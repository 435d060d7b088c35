/*
 * Maps a profile name from configuration to a BeaconScanningProfile. A null name gives the
 * balanced profile, and "Balanced", "LowLatency" and "BatterySaver" give their preset classes.
 * "Custom" builds a profile from four millisecond values read from the given Properties. Any other
 * name, a missing custom key or a value that cannot be parsed ends in a MOCAException with
 * ErrorCode.InvalidConfiguration.
 */
package com.dortaro.moca.drivers.profiles;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dortaro.moca.MOCAException;

import java.util.Properties;

/**
 * Factory that allows to obtain a Beacon Profile from a string profile name
 * and a set of Raw properties
 */
public class BeaconProfileFactory {
    // Keys must match the values present in the MOCA properties file.
    private static final String FOREGROUND_TIME_BETWEEN_SCANS = "foregroundTimeBetweenScans";
    private static final String FOREGROUND_SCAN_DURATION = "foregroundScanDuration";
    private static final String BACKGROUND_TIME_BETWEEN_SCANS = "backgroundTimeBetweenScans";
    private static final String BACKGROUND_SCAN_DURATION = "backgroundScanDuration";

    /**
     * Returns a New Beacon Profile
     */
    @NonNull
    public static BeaconScanningProfile getBeaconScanningProfile(@NonNull Properties mocaProperties, @Nullable String profileName) {
        // A null name is not an error; it selects the same profile as "Balanced".
        if (profileName == null) {
            return new BalancedBeaconProfile();
        }
        // A String switch compares with equals, so names are case sensitive: "custom" or
        // "balanced" falls to default and throws.
        switch (profileName) {
            case "Custom": {
                String foregroundTimeBetweenScans = mocaProperties.getProperty(FOREGROUND_TIME_BETWEEN_SCANS);
                String foregroundScanDuration = mocaProperties.getProperty(FOREGROUND_SCAN_DURATION);
                String backgroundTimeBetweenScans = mocaProperties.getProperty(BACKGROUND_TIME_BETWEEN_SCANS);
                String backgroundScanDuration = mocaProperties.getProperty(BACKGROUND_SCAN_DURATION);

                // All four keys must be present. Checking them before parsing gives a missing key
                // its own message, separate from a malformed value.
                if( foregroundTimeBetweenScans == null ||
                    foregroundScanDuration == null ||
                    backgroundTimeBetweenScans == null ||
                    backgroundScanDuration == null)
                {
                    throw new MOCAException(MOCAException.ErrorCode.InvalidConfiguration, "\"Custom\" Beacon profile has been configured, but one or more parameters are missing, please check your MOCA.properties file.");
                }

                // Any failure inside this block is rethrown as "incorrect", whether a
                // NumberFormatException from a value such as "5000ms" or "" or anything thrown by
                // the CustomBeaconProfile constructor. Negative numbers parse and are passed on
                // unchanged.
                try {
                    long foregroundTimeBetweenScansLong = Long.parseLong(foregroundTimeBetweenScans);
                    long foregroundScanDurationLong = Long.parseLong(foregroundScanDuration);
                    long backgroundTimeBetweenScansLong = Long.parseLong(backgroundTimeBetweenScans);
                    long backgroundScanDurationLong = Long.parseLong(backgroundScanDuration);

                    return new CustomBeaconProfile(foregroundTimeBetweenScansLong, foregroundScanDurationLong, backgroundTimeBetweenScansLong, backgroundScanDurationLong );
                } catch (Exception e) {
                    throw new MOCAException(MOCAException.ErrorCode.InvalidConfiguration, "\"Custom\" Beacon profile has been configured, but one or more parameters are incorrect. Please check your MOCA.properties file.");
                }
            }
            case "Balanced":
                return new BalancedBeaconProfile();
            case "LowLatency":
                return new LowLatencyBeaconProfile();
            case "BatterySaver":
                return new BatterySaverBeaconProfile();
            // An unknown name, including an empty string, throws instead of falling back to a
            // default profile.
            default:
                throw new MOCAException(MOCAException.ErrorCode.InvalidConfiguration, "Invalid Beacon Engine AnonymousProfile: " + profileName);
        }
    }
}
