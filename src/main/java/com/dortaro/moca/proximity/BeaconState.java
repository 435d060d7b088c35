/*
 * Immutable snapshot of one beacon reading: a lookup key, region state, proximity, accuracy, RSSI
 * and optional Eddystone telemetry. Instances come from the nested Builder or from
 * Builder.unknownState. The build step reconciles proximity with region state and checks the
 * telemetry fields as a group.
 */
package com.dortaro.moca.proximity;

import com.dortaro.moca.MOCAProximity;
import com.dortaro.moca.MOCARegionState;
import com.dortaro.moca.utils.logger.MLog;

public class BeaconState {
    private final String _key;
    private final MOCAProximity _proximity;
    private final double _accuracy;
    private final int _rssi;
    /**
     * Null when the builder received none of the telemetry counters.
     */
    private final EddyStoneTLM eddystoneTlmData;
    private final MOCARegionState _regionState;

    private BeaconState(
            String key,
            MOCARegionState regionState,
            MOCAProximity proximity,
            double accuracy,
            int rssi,
            EddyStoneTLM eddystoneTlmData) {

        this.eddystoneTlmData = eddystoneTlmData;
        _key = key;
        _regionState = regionState;
        _proximity = proximity;
        _accuracy = accuracy;
        _rssi = rssi;
    }

    public String getKey() {
        return _key;
    }

    public MOCAProximity getProximity() {
        return _proximity;
    }

    public double getAccuracy() {
        return _accuracy;
    }

    public int getRssi() {
        return _rssi;
    }

    public MOCARegionState getRegionState() {
        return _regionState;
    }

    public EddyStoneTLM getEddystoneTlmData() {
        return eddystoneTlmData;
    }

    @SuppressWarnings("unused")
    public static class Builder {
        /**
         * Defaults mark values as not measured: -1 for numbers and Unknown for the enums. key has
         * no default and stays null unless set.
         */
        private String key;
        private MOCAProximity proximity = MOCAProximity.Unknown;
        private double accuracy = -1;
        private int rssi = -1;
        private MOCARegionState state = MOCARegionState.Unknown;
        private long tlmVersion = -1;
        private long batteryMilliVolts = -1;
        private long pduCount = -1;
        private long uptime = -1;
        /**
         * Keeps ABSOLUTE_ZERO until temperatureCelsius is called. It is not part of the
         * completeness check in build.
         */
        private double tempCelsius = EddyStoneTLM.ABSOLUTE_ZERO;

        /**
         * Skips build, so neither the proximity rule nor the telemetry rule runs, and the result
         * carries no telemetry.
         */
        public static BeaconState unknownState(String key) {
            return new BeaconState(
                    key,
                    MOCARegionState.Unknown,
                    MOCAProximity.Unknown,
                    1,
                    -1,
                    null
            );
        }

        public Builder regionState(MOCARegionState state) {
            this.state = state;
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder proximity(MOCAProximity proximity) {
            this.proximity = proximity;
            return this;
        }

        public Builder accuracy(double accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder rssi(int rssi) {
            this.rssi = rssi;
            return this;
        }

        public Builder tlmVersion(long version) {
            this.tlmVersion = version;
            return this;
        }

        public Builder batteryMilliVolts(long volts) {
            this.batteryMilliVolts = volts;
            return this;
        }

        public Builder pduCount(long count) {
            this.pduCount = count;
            return this;
        }

        public Builder uptimeDs(long decisec) {
            // Converts deciseconds to the milliseconds stored as uptimeMs. For example, 25 gives
            // 2500.
            this.uptime = decisec * 100;
            return this;
        }

        // Raw value is 8.8 fixed point: high byte integer part, low byte fraction
        public Builder temperatureCelsius(long raw) {
            // The high byte is read as signed. Raw 0x1A80 gives 26 + 128/256 = 26.5. Raw 0xFF80
            // gives 255 - 256 = -1, and adding 0.5 gives -0.5.
            long integer = raw >> 8;
            double decimal = ((raw & 0x000000FF) / 256.0);
            if (integer >= 128) {
                integer -= 256;
            }
            this.tempCelsius = integer + decimal;
            return this;
        }

        public BeaconState build() {
            // Order matters: a known proximity forces Inside first, so a reading with both a
            // proximity and an Outside state ends up Inside with that proximity.
            if (proximity != MOCAProximity.Unknown) {
                this.state = MOCARegionState.Inside;
            }
            if (this.state == MOCARegionState.Outside) {
                this.proximity = MOCAProximity.Unknown;
            }

            EddyStoneTLM tlmData = null;
            // Telemetry is built when any counter was supplied. If even one is missing, all four
            // are reset to -1, but the object is still created, so isDataValid returns false and
            // the field is not null. Version 0 counts as present; the other three need values
            // above 0.
            if (tlmVersion >= 0 || batteryMilliVolts > 0 || pduCount > 0 || uptime > 0) {
                // Invalidate all TLM values if any of them is missing
                if (tlmVersion < 0 || batteryMilliVolts <= 0 || pduCount <= 0 || uptime <= 0) {
                    MLog.e("There is a missing value in the TLM Data. Ignoring data");
                    tlmVersion = -1;
                    batteryMilliVolts = -1;
                    pduCount = -1;
                    uptime = -1;
                }
                tlmData = new EddyStoneTLM(tlmVersion, batteryMilliVolts, pduCount, uptime, tempCelsius);
            }

            return new BeaconState(key, state, proximity, accuracy, rssi, tlmData);
        }
    }

    public static class EddyStoneTLM {
        /**
         * Default temperature used by the builder when no reading is given. It lies below -273.15,
         * so no real reading equals it.
         */
        public static final long ABSOLUTE_ZERO = -274;
        private final long tlmVersion;
        private final long batteryMilliVolts;
        private final long pduCount;
        private final long uptimeMs;
        private final double tempCelsius;

        EddyStoneTLM(long version, long batteryMilliVolts, long pduCount, long uptimeMs, double tempCelsius) {
            this.tlmVersion = version;
            this.batteryMilliVolts = batteryMilliVolts;
            this.pduCount = pduCount;
            this.uptimeMs = uptimeMs;
            this.tempCelsius = tempCelsius;
        }

        /**
         * Uses the same thresholds as build, so for objects made there it is false exactly when
         * build reset the counters.
         */
        public boolean isDataValid(){
            return this.tlmVersion >= 0 && this.batteryMilliVolts > 0 && this.pduCount > 0 && this.uptimeMs > 0;
        }

        /**
         * Returns the version as text, so a reset version reads as "-1".
         */
        public String getVersion() {
            return String.valueOf(tlmVersion);
        }

        public long getBatteryMilliVolts() {
            return batteryMilliVolts;
        }

        public long getPduCount() {
            return pduCount;
        }

        public long getUptimeMs() {
            return uptimeMs;
        }

        public double getTempCelsius() {
            return tempCelsius;
        }

        /**
         * Lists the four counters only; temperature is left out.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("\n");
            sb.append("\ttlm_version: ").append(this.tlmVersion).append("\n");
            sb.append("\tbattery_millivolts: ").append(this.batteryMilliVolts).append("\n");
            sb.append("\tpduCount: ").append(this.pduCount).append("\n");
            sb.append("\tuptimeMs: ").append(this.uptimeMs).append("\n");
            return sb.toString();
        }
    }
}
