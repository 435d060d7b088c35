package org.altbeacon.beacon.logging;

/*
 * Plain stand-in for the AltBeacon Android Beacon Library (BLE beacon scanning), which no registry serves: only the members this project calls.
 */
public final class LogManager {

    private static Logger logger = Loggers.empty();

    private LogManager() {
    }

    public static void setLogger(Logger newLogger) {
        logger = newLogger;
    }
}
