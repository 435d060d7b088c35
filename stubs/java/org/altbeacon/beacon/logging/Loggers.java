package org.altbeacon.beacon.logging;

/*
 * Plain stand-in for the AltBeacon Android Beacon Library (BLE beacon scanning), which no registry serves: only the members this project calls.
 */
public final class Loggers {

    private Loggers() {
    }

    /** A logger that drops everything. */
    public static Logger empty() {
        return new Logger() {
            @Override
            public void log(String tag, String message) {
            }
        };
    }
}
