/*
 * Wraps a Properties object and turns its string values into typed settings with defaults. Every
 * read goes through get, which trims the value and treats a missing or blank entry as absent, so
 * getBool, getLong and getDouble fall back to their default in that case. A numeric value that
 * does not parse raises MOCAException with InvalidConfiguration instead of using the default. The
 * Properties object is held by reference and read on each call, so later changes to it show up in
 * later reads.
 */
package com.dortaro.moca;

import com.dortaro.moca.drivers.profiles.BeaconProfileFactory;
import com.dortaro.moca.drivers.profiles.BeaconScanningProfile;
import com.dortaro.moca.drivers.wifi.WifiScanner;

import java.util.Properties;

/**
 * The SDK's settings, read from the host app's assets file MOCA.properties.
 */
public class MOCAConfig {

    public static final String CONFIG_FILE = "MOCA.properties";

    private final Properties props;

    public MOCAConfig(Properties props) {
        this.props = props;
    }

    /**
     * Values are trimmed before use, so "  x " reads as "x"; a null value and a whitespace-only
     * value both come back as null.
     */
    private String get(String key) {
        String value = props.getProperty(key);
        return value != null && !value.trim().isEmpty() ? value.trim() : null;
    }

    private boolean getBool(String key, boolean defaultValue) {
        String value = get(key);
        // Boolean.parseBoolean ignores case and yields false for anything but "true", so a value
        // such as "yes" turns a default-true flag off rather than falling back to the default.
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    private long getLong(String key, long defaultValue) {
        String value = get(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            // A malformed number is treated as a configuration error, not as a reason to use the
            // default; the message names both the key and the raw value.
            throw new MOCAException(MOCAException.ErrorCode.InvalidConfiguration, "Invalid number for " + key + ": " + value);
        }
    }

    private double getDouble(String key, double defaultValue) {
        String value = get(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new MOCAException(MOCAException.ErrorCode.InvalidConfiguration, "Invalid number for " + key + ": " + value);
        }
    }

    public String getAppKey() {
        return get("moca.APP_KEY");
    }

    public String getAppSecret() {
        return get("moca.APP_SECRET");
    }

    /**
     * Base address of the SDK's cloud; it ends with a slash.
     */
    public String getServerUrl() {
        String url = get("moca.SERVER_URL");
        // A missing server address fails at once, because every cloud URL is built on top of it.
        if (url == null) {
            throw new MOCAException(MOCAException.ErrorCode.InvalidConfiguration, "moca.SERVER_URL is not set in " + CONFIG_FILE);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public String getLogLevel() {
        return get("moca.LOG_LEVEL");
    }

    public String getGcmSender() {
        return get("moca.GCM_SENDER");
    }

    public boolean isProximityServiceEnabled() {
        return getBool("moca.PROXIMITY_SERVICE_ENABLED", true);
    }

    public boolean isGeoTrackingEnabled() {
        return getBool("moca.GEOLOCATION_SERVICE_ENABLED", true);
    }

    public boolean isEventTrackingEnabled() {
        return getBool("moca.EVENT_TRACKING_ENABLED", true);
    }

    public boolean isMocaDriverEnabled() {
        return getBool("moca.MOCA_DRIVER_ENABLED", true);
    }

    public boolean isWiFiBeaconEnabled() {
        return getBool("moca.WIFI_BEACON_ENABLED", false);
    }

    public WifiScanner.Mode getWifiScanningMode() {
        String mode = get("moca.WIFI_SCANNING_MODE");
        // Enum.valueOf matches the constant name exactly, case included, and throws
        // IllegalArgumentException for an unknown name; only an absent or blank value falls back
        // to PASSIVE_SCANNING.
        return mode != null ? WifiScanner.Mode.valueOf(mode) : WifiScanner.Mode.PASSIVE_SCANNING;
    }

    public boolean isRecoServiceEnabled() {
        return getBool("moca.RECO_SERVICE_ENABLED", false);
    }

    public boolean isUserCrmSyncEnabled() {
        return getBool("moca.USER_CRM_SYNC_ENABLED", false);
    }

    public long getUserCrmSyncIntervalMs() {
        // Default of one day: 24*60*60*1000 = 86,400,000 ms; the L suffix keeps the product in
        // long arithmetic.
        return getLong("moca.USER_CRM_SYNC_INTERVAL_MS", 24L * 60 * 60 * 1000);
    }

    public long getEventUploadIntervalMs() {
        // Default of one hour, 3,600,000 ms.
        return getLong("moca.EVENT_UPLOAD_INTERVAL_MS", 60L * 60 * 1000);
    }

    public long getDataFetchIntervalMs() {
        return getLong("moca.DATA_FETCH_INTERVAL_MS", 60L * 60 * 1000);
    }

    public Float getLocationTrackingDistanceFilter() {
        // Parsed as a double, then narrowed to float and boxed; the default is 100.
        return (float) getDouble("moca.LOCATION_TRACKING_DISTANCE_FILTER", 100);
    }

    public Long getLocationTrackingFrequencyMs() {
        // Default of five minutes, 300,000 ms, returned boxed.
        return getLong("moca.LOCATION_TRACKING_FREQUENCY_MS", 5L * 60 * 1000);
    }

    /**
     * Distance in metres up to which a beacon is Immediate.
     */
    public int getProximityImmediateThreshold() {
        // Read as a long and cast to int, so a value beyond int range wraps instead of raising an
        // error.
        return (int) getLong("moca.PROXIMITY_IMMEDIATE_THRESHOLD", 1);
    }

    /**
     * Distance in metres up to which a beacon is Near.
     */
    public int getProximityNearThreshold() {
        return (int) getLong("moca.PROXIMITY_NEAR_THRESHOLD", 5);
    }

    public BeaconScanningProfile getBeaconScanningProfile() {
        // Passes the profile name, or null when unset, together with the whole property set to the
        // factory, and returns its result as is.
        return BeaconProfileFactory.getBeaconScanningProfile(props, get("moca.BEACON_PROFILE"));
    }

    public boolean isPushSoundEnabled() {
        return getBool("moca.PUSH_SOUND_ENABLED", true);
    }

    public boolean isPushVibrateEnabled() {
        return getBool("moca.PUSH_VIBRATE_ENABLED", true);
    }

    public String getCustomProperty(String key) {
        // Any key can be read this way, with the same trimming and blank-as-null rule.
        return get(key);
    }

    public boolean getCustomBoolProperty(String key, boolean defaultValue) {
        return getBool(key, defaultValue);
    }
}
