package com.dortaro.moca.drivers.profiles;

import android.os.Build;

import com.dortaro.moca.utils.logger.MLog;

/**
 * The Beacon Scanning Profile allow to control values such as the scanning frequency of the Beacon
 * Scanner
 */
public abstract class BeaconScanningProfile {

    // Under this total cycle time a warning is logged (only on Android N and later)
    private static final long MIN_TOTAL_ALLOWED_SCAN_TIME = 6000;

    /**
     * All values are in milliseconds. They are set only by the constructor and have no setters.
     */
    private long mForegroundTimeBetweenScans = 0;
    private long mForegroundScanDuration = 0;
    private long mBackgroundTimeBetweenScans = 0;
    private long mBackgroundScanDuration = 0;

    /**
     * Creates a new instance of the Beacon Scanning Profile
     * @param foregroundTimeBetweenScans How much time wait between two consecutive scans when the App is in the foreground.
     * @param foregroundScanDuration How much time the BLE scanner should run when the App is in the foreground.
     * @param backgroundTimeBetweenScans How much time wait between two consecutive scans when the App is in the background.
     * @param backgroundScanDuration How much time the BLE scanner should run when the App is in the background.
     */
    protected BeaconScanningProfile (
            long foregroundTimeBetweenScans,
            long foregroundScanDuration,
            long backgroundTimeBetweenScans,
            long backgroundScanDuration) {
        mForegroundTimeBetweenScans = foregroundTimeBetweenScans;
        mForegroundScanDuration = foregroundScanDuration;
        mBackgroundTimeBetweenScans = backgroundTimeBetweenScans;
        mBackgroundScanDuration = backgroundScanDuration;

        // Runs after all four fields are assigned, so it sees the values the subclass passed in.
        // It only logs and never rejects a profile.
        checkAndroidNScanningLimits();
    }

    private void checkAndroidNScanningLimits () {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A cycle is wait plus scan, e.g. 0 ms wait + 1100 ms scan = 1100 ms, which is below
            // 6000 and logs the warning. 6000 ms matches 5 scans per 30000 ms.
            long fgTime = mForegroundTimeBetweenScans + mForegroundScanDuration;
            long bgTime = mBackgroundTimeBetweenScans + mBackgroundScanDuration;
            // Foreground and background are checked independently. Either one below the limit
            // triggers the warning.
            if ((fgTime < MIN_TOTAL_ALLOWED_SCAN_TIME) || (bgTime < MIN_TOTAL_ALLOWED_SCAN_TIME)) {
                MLog.e("Warning: Beacon scanning frequency is greater than the one allowed by Android (MAX 5 scans every 30 seconds). Bluetooth scanner will work but some scans might be delayed by the OS.");
            }
        }
    }

    /**
     * @return the name of this Beacon Profile.
     */
    public abstract String getName();

    /**
     * @return the amount of time between two consecutive Beacon scans, expressed in milliseconds.
     */
    public long getForegroundTimeBetweenScans() {
        return mForegroundTimeBetweenScans;
    }

    /**
     * @return duration of a Beacon scan, expressed in milliseconds.
     */
    public long getForegroundScanDuration() {
        return mForegroundScanDuration;
    }

    /**
     * @return the amount of time between two consecutive Beacon scans in background, expressed in milliseconds.
     */
    public long getBackgroundTimeBetweenScans() {
        return mBackgroundTimeBetweenScans;
    }

    /**
     * @return duration of a Beacon scan in background, expressed in milliseconds.
     */
    public long getBackgroundScanDuration() {
        return mBackgroundScanDuration;
    }

    /**
     * Returns only the profile name, e.g. "Custom", without the timing values.
     */
    @Override
    public String toString() {
        return getName();
    }
}
