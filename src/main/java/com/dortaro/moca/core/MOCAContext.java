/*
 * Declares the accessors through which library code reaches the host Application, the
 * configuration, the current profile and instance, the event and profile trackers, the proximity,
 * recommendation, geo, push and indoor managers, the switchboard, and the app key and secret.
 */
package com.dortaro.moca.core;

import android.app.Application;

import com.dortaro.moca.MOCAConfig;
import com.dortaro.moca.MOCAInstance;
import com.dortaro.moca.indoor.IndoorManager;
import com.dortaro.moca.location.GeoManager;
import com.dortaro.moca.proximity.ProximityManager;
import com.dortaro.moca.push.PushManager;
import com.dortaro.moca.reco.core.RecoManager;
import com.dortaro.moca.switches.Switchboard;
import com.dortaro.moca.trackers.EventTracker;
import com.dortaro.moca.trackers.ProfileTracker;

public interface MOCAContext {

    Application getApplication();

    MOCAConfig getConfig();

    Profile getProfile();

    MOCAInstance getInstance();

    ProfileTracker getProfileTracker();

    EventTracker getTracker();

    ProximityManager getProximityManager();

    RecoManager getRecoManager();

    GeoManager getGeoManager();

    PushManager getPushManager();

    Switchboard switchboard();

    String getAppKey();

    String getAppSecret();

    IndoorManager getIndoorManager();
}
