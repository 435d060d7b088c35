/*
 * Describes one Wi-Fi access point to watch, as an id, SSID, BSSID, venue name and detection
 * threshold that are fixed once built, plus a latest RSSI that can change. The constructor is
 * private, so instances come only from Builder. setRSSI is the only mutator, and WifiDriver
 * accepts a detection when getRSSI is at least getDetectionThreshold.
 */
package com.dortaro.moca.drivers.wifi;

public class WifiRegion {

    private final String bssid;
    private final String ssid;
    private final String venueName;
    /**
     * Stays 0 until setRSSI is called. Against a threshold of -100, a region that was never
     * updated would therefore pass the check.
     */
    private int rssi;
    private int detectionThreshold;
    private String id;

    private WifiRegion(String id, String ssid, String bssid, String venueName, int detectionThreshold) {
        this.id = id;
        this.ssid = ssid;
        this.bssid = bssid;
        this.venueName = venueName;
        this.detectionThreshold = detectionThreshold;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public String getVenueName() {
        return venueName;
    }

    public String getId() {
        return id;
    }

    public void setRSSI(int rssi) {
        this.rssi = rssi;
    }

    public int getRSSI() {
        return rssi;
    }

    public int getDetectionThreshold() {
        return detectionThreshold;
    }

    public static class Builder {

        private String bssid;
        private String ssid;
        private String venueName;
        /**
         * Defaults to 0 when setMinDetectionThreshold is not called; unset string fields stay
         * null.
         */
        private int minDetectionThreshold;
        private String id;

        public Builder(String id) {
            this.id = id;
        }

        public Builder setBSSID (String bssid) {
            this.bssid = bssid;
            return this;
        }

        public Builder setSSID (String ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder setVenueName (String venueName) {
            this.venueName = venueName;
            return this;
        }

        public Builder setMinDetectionThreshold(int minDetectionThreshold) {
            this.minDetectionThreshold = minDetectionThreshold;
            return this;
        }

        /**
         * The builder keeps its values after build, so it can produce several regions with the
         * same id.
         */
        public WifiRegion build() {
            return new WifiRegion(id, ssid, bssid, venueName, minDetectionThreshold);
        }
    }
}
