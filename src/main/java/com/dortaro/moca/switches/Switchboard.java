/*
 * Wraps proximity, geo tracking and event tracking each in a Switch whose safeStart and safeStop
 * call the service-specific start or stop and turn any Exception into a log line. The managers are
 * looked up from the library context on every call, not at construction, so each switch acts on
 * whatever the context holds at that moment. The accessors hand out the same three instances each
 * time.
 */
package com.dortaro.moca.switches;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.location.GeoManager;
import com.dortaro.moca.proximity.ProximityManager;
import com.dortaro.moca.utils.logger.MLog;

/**
 * The SDK's service switches: proximity, geo tracking and event tracking. A switch never throws;
 * a failure is logged.
 */
public class Switchboard {

    /**
     * A service that can be switched on and off.
     */
    public abstract static class Switch {

        private final String name;

        /**
         * Package-private, so switches can only be made inside this package, as the three
         * anonymous ones below are.
         */
        Switch(String name) {
            this.name = name;
        }

        protected abstract void start();

        protected abstract void stop();

        /**
         * The success line is logged only when start returned normally; an exception skips it and
         * is logged as a failure instead. Only Exception is caught, so an Error still propagates
         * to the caller.
         */
        public void safeStart() {
            try {
                start();
                MLog.d("%s switched on", name);
            } catch (Exception e) {
                MLog.e("Switching on " + name + " failed", e);
            }
        }

        public void safeStop() {
            try {
                stop();
                MLog.d("%s switched off", name);
            } catch (Exception e) {
                MLog.e("Switching off " + name + " failed", e);
            }
        }
    }

    private final Switch proximity;
    private final Switch geoTracking;
    private final Switch eventTracking;

    public Switchboard(final MOCA.LibContext ctx) {
        proximity = new Switch("proximity") {
            @Override
            protected void start() {
                ProximityManager pm = ctx.getProximityManager();
                pm.setEnabled(true);
                pm.start();
            }

            @Override
            protected void stop() {
                // Stopping only disables the proximity manager; no stop call is made on it.
                ctx.getProximityManager().setEnabled(false);
            }
        };
        geoTracking = new Switch("geo tracking") {
            @Override
            protected void start() {
                GeoManager geo = ctx.getGeoManager();
                // Both warning branches return normally, so safeStart still logs geo tracking as
                // switched on even though the manager was not started.
                if (geo == null) {
                    MLog.w("Geo tracking not available: no Google location services");
                } else if (!MOCA.hasLocationPermissions()) {
                    MLog.w("Geo tracking needs the location permission");
                } else {
                    geo.start();
                }
            }

            @Override
            protected void stop() {
                GeoManager geo = ctx.getGeoManager();
                if (geo != null) {
                    geo.stop();
                }
            }
        };
        eventTracking = new Switch("event tracking") {
            @Override
            protected void start() {
                ctx.getTracker().start();
            }

            @Override
            protected void stop() {
                ctx.getTracker().stop();
            }
        };
    }

    public Switch proximity() {
        return proximity;
    }

    public Switch geoTracking() {
        return geoTracking;
    }

    public Switch eventTracking() {
        return eventTracking;
    }
}
