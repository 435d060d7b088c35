/*
 * Dispatches the SDK's broadcast intents by action string. Location and geofence intents go to the
 * GeoManager taken from MOCA's LibContext. Actions that start with the experience prefix go to the
 * ProximityManager as delayed-action triggers. Nothing is handled until MOCA reports that it is
 * initialized, because both managers come from that context.
 */
package com.dortaro.moca;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortaro.moca.location.GeoManager;
import com.google.android.gms.location.GeofencingEvent;
import com.dortaro.moca.proximity.ProximityManager;
import com.dortaro.moca.utils.logger.MLog;

/**
 * Receives the SDK's own broadcasts: fused location updates, geofence transitions and the alarms
 * of delayed campaign experiences.
 */
public class MOCACoreReceiver extends BroadcastReceiver {

    static final String ACTION_LOCATION = "com.dortaro.moca.LOCATION";
    static final String ACTION_GEOFENCE = "com.dortaro.moca.GEOFENCE";
    static final String ACTION_EXPERIENCE_PREFIX = "com.mocaplatform.experience.scheduledAt.";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An intent with no action, or one that arrives while MOCA is not initialized, is logged
        // and dropped.
        if (action == null || !MOCA.initialized()) {
            MLog.w("MOCACoreReceiver: ignored %s", action);
            return;
        }
        MOCA.LibContext ctx = MOCA.getLibContext();
        GeoManager geoManager = ctx.getGeoManager();
        if (ACTION_LOCATION.equals(action)) {
            // The GeoManager can be null; in that case the intent is ignored without a log entry.
            if (geoManager != null) {
                geoManager.onLocationIntent(intent);
            }
        } else if (ACTION_GEOFENCE.equals(action)) {
            if (geoManager != null) {
                geoManager.handleGeofencingEvent(GeofencingEvent.fromIntent(intent));
            }
        } else if (action.startsWith(ACTION_EXPERIENCE_PREFIX)) {
            ProximityManager pm = ctx.getProximityManager();
            pm.handleDelayedActionTrigger(intent);
        } else {
            MLog.w("MOCACoreReceiver: unknown action %s", action);
        }
    }
}
