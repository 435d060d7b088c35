/*
 * An iBeacon identity of UUID, major and minor, built only through Builder, whose build returns
 * null without a usable UUID. getKey turns the identity into a lower-case string key of its three
 * parts.
 */
package com.dortaro.moca.proximity;

import java.util.UUID;

/**
 * iBeacon identity: proximity UUID, major and minor (-1 when absent).
 */
public class IBeaconData {

    private final UUID uuid;
    private final int major;
    private final int minor;

    private IBeaconData(UUID uuid, int major, int minor) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
    }

    public UUID getUuid() {
        return uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    /**
     * The key the scanner builds from a sighted beacon's identifiers: "uuid;major;minor;" in
     * lower case.
     */
    public String getKey() {
        // Example: UUID ABCDEF00-0000-0000-0000-000000000000 with major 1 and no minor gives
        // "abcdef00-0000-0000-0000-000000000000;1;-1;". The trailing ";" is part of the key.
        return (uuid != null ? uuid.toString().toLowerCase() : "") + ";" + major + ";" + minor + ";";
    }

    public static class Builder {

        private UUID uuid;
        /**
         * −1 marks a major or minor that was never set, and it appears as −1 in the key.
         */
        private int major = -1;
        private int minor = -1;

        public Builder uuid(String uuid) {
            try {
                // Null, empty and badly formed strings all clear the UUID. A bad value given later
                // therefore erases an earlier valid one.
                this.uuid = uuid != null && !uuid.isEmpty() ? UUID.fromString(uuid) : null;
            } catch (IllegalArgumentException e) {
                this.uuid = null;
            }
            return this;
        }

        public Builder major(int major) {
            this.major = major;
            return this;
        }

        public Builder minor(int minor) {
            this.minor = minor;
            return this;
        }

        /**
         * Null when no valid UUID was given.
         */
        public IBeaconData build() {
            return uuid != null ? new IBeaconData(uuid, major, minor) : null;
        }
    }
}
