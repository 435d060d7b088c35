/*
 * Manages one NAO geofencing handle and one NAO beacon proximity handle, built with an API key and
 * a power mode read from config. Started flags make repeated start and stop calls do nothing.
 * syncHandles or onEnterIndoorPlace create the handles when needed. Entering an indoor place
 * starts only the beacon handle for the Proximity type and both handles otherwise, leaving stops
 * them, and close or a key change drops them. A no-data start error stops both handles, resyncs
 * and sets waitingForData, and onSync then restarts the handles that fit the last place type.
 * Every stop of either handle calls back into fenceListener so its states can be reset.
 */
package com.dortaro.moca.drivers.nao;

import android.app.Application;
import android.support.annotation.NonNull;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.location.indoortracker.BaseNaoProximityEventsListener;
import com.dortaro.moca.location.indoortracker.NaoClient;
import com.dortaro.moca.proximity.LocationProvider;
import com.dortaro.moca.utils.logger.MLog;
import com.polestar.naosdk.api.external.NAOBeaconProximityHandle;
import com.polestar.naosdk.api.external.NAOGeofencingHandle;
import com.polestar.naosdk.api.external.NAOSyncListener;
import com.polestar.naosdk.api.external.TPOWERMODE;

/**
 * Handle life cycle:
 * create the handle pair
 * set api key
 * start both
 * geo-fence before then proximity
 *
 * when we know we don't need the handles we stop them.
 */
public class NaoProximityWrapper {

    /**
     * Only the value "high", ignoring case, selects TPOWERMODE.HIGH; a missing or different value
     * keeps LOW.
     */
    public static final String MOCA_CUSTOM_NAO_PROXIMITY_POWER_MODE = "moca.CUSTOM_NAO.PROXIMITY_POWER_MODE";

    private final BaseNaoProximityEventsListener fenceListener;
    private final Application application;

    private NAOGeofencingHandle geoFencingClient;
    private NAOBeaconProximityHandle beaconProxClient;

    private String naoApiKey;
    /**
     * True only after startHandles has started both handles. A Proximity-only entry starts the
     * beacon handle without setting it.
     */
    private boolean handlesStarted = false;
    private boolean geofencingStarted = false;
    private boolean beaconProximityStarted = false;

    /**
     * Lets setNaoApiKey start the handles again right after a key change while the device is
     * inside a place.
     */
    private boolean isInsideIndoorPlace = false;


    /**
     * The type from the last onEnterIndoorPlace call, defaulting to IndoorLocation. onSync and
     * setNaoApiKey use it to choose which handles to start.
     */
    private LocationProvider.LocationType proximityType = LocationProvider.LocationType.IndoorLocation;
    private final MOCA.LibContext libContext;
    private TPOWERMODE powerMode = TPOWERMODE.LOW;
    private static final String LAST_UPDATED_AT_KEY = "moca.naoProximityDriver.lastUpdatedAt";
    /**
     * Set only by onStartErrorNoData. Any stop, close, or a restart in onSync clears it, so a
     * later sync restarts nothing.
     */
    private boolean waitingForData = false;


    public NaoProximityWrapper(@NonNull final MOCA.LibContext libContext, @NonNull BaseNaoProximityEventsListener fenceListener) {
        this.libContext = libContext;
        this.application = libContext.getApplication();
        this.fenceListener = fenceListener;
        this.setupPowerModeFromConfig(libContext);

    }

    private void setupPowerModeFromConfig(@NonNull final MOCA.LibContext libContext){
        String pMode = libContext.getConfig().getCustomProperty(MOCA_CUSTOM_NAO_PROXIMITY_POWER_MODE);
        if(pMode==null) return;

        if("high".equalsIgnoreCase(pMode)) this.powerMode = TPOWERMODE.HIGH;
    }

    /**
     * Stores the api key and restarts the handles if we are inside an indoor place. Handles made
     * with another key are dropped, so they are made again with this one.
     *
     * @param naoApiKey
     */
    void setNaoApiKey(@NonNull String naoApiKey) {
        // Handles are closed only when they exist and the key differs, so setting the same key
        // keeps them. Outside a place, closed handles stay null until the next syncHandles or
        // onEnterIndoorPlace.
        if (areHandlesRunning() && !naoApiKey.equals(this.naoApiKey)) close();
        this.naoApiKey = naoApiKey;

        if(isInsideIndoorPlace) onEnterIndoorPlace(proximityType);

    }


    /**
     * Nao handles are created only if we have a valid key and Nao is available. A key given
     * through setNaoApiKey is kept; without one the project's key is used.
     */
    private void createNaoHandles() {

        // The project key is used only while no key is set. Once stored, a key stays, even if it
        // later fails canStartNaoHandles.
        if (naoApiKey == null) naoApiKey = NaoUtils.getAccessKey();

        if (!this.canStartNaoHandles()) {
            MLog.v("Cannot start nao handles. No valid nao key or Nao Classes not available");
            return;
        }

        // fenceListener fills both listener arguments of each handle, and both handles get the
        // same power mode.
        geoFencingClient = new NAOGeofencingHandle(application, NaoHelperService.class, naoApiKey, fenceListener, fenceListener);
        geoFencingClient.setPowerMode(powerMode);

        beaconProxClient = new NAOBeaconProximityHandle(application,NaoHelperService.class, naoApiKey, fenceListener, fenceListener);
        beaconProxClient.setPowerMode(powerMode);
    }

    private boolean canStartNaoHandles() {
        return NaoUtils.isNaoAvailable()
                && this.naoApiKey != null
                && this.naoApiKey.length() > 0;
    }

    private synchronized void startHandles() {

        // Does nothing until both handles exist. handlesStarted also guards here, on top of each
        // handle's own started flag.
        if(!this.areHandlesRunning()) return;

        if (handlesStarted) return;

        startGeofencing();
        startBeaconProximity();

        handlesStarted = true;
    }

    private void stopHandles() {

        if(!this.areHandlesRunning()) return;

        if (!handlesStarted) return;

        stopGeofencing();
        stopBeaconProximity();

        handlesStarted = false;
        waitingForData = false;
    }

    private void startGeofencing() {
        if (geoFencingClient == null) return;

        if (geofencingStarted) return; //already started

        MLog.d("Starting Geofencing Handle");
        geoFencingClient.start();
        geofencingStarted = true;
    }

    private void stopGeofencing() {
        if (geoFencingClient != null) {
            if (geofencingStarted) {
                MLog.d("Stopping geofencing Handle");
                geoFencingClient.stop();
                geofencingStarted = false;
            }
        }

        // The listener is notified even when the handle is null or was never started, so its zone
        // states are reset on every call.
        fenceListener.onGeofencingHandleStopped();
        waitingForData = false;
    }

    private void startBeaconProximity() {
        if (beaconProxClient == null) return;
        if (beaconProximityStarted) return; //already started

        MLog.d("Starting Beacon Proximity Handle");

        beaconProxClient.start();
        beaconProximityStarted = true;
    }

    private void stopBeaconProximity() {
        if (beaconProxClient != null) {
            if (beaconProximityStarted) {
                MLog.d("Stopping beacon proximity Handle");
                beaconProxClient.stop();
                beaconProximityStarted = false;
            }
        }

        fenceListener.onBeaconProximityStopped();
        waitingForData = false;
    }


    public void close()
    {
        // Stopping before dropping the handles notifies the listener. With both fields null,
        // areHandlesRunning is false and the next syncHandles or onEnterIndoorPlace builds new
        // handles.
        this.stopGeofencing();
        this.stopBeaconProximity();
        this.beaconProxClient = null;
        this.geoFencingClient = null;

        this.handlesStarted = false;

        waitingForData = false;
    }

    /**
     * Creates the handles if needed and syncs data from the Nao cloud
     */
    void syncHandles(NAOSyncListener callback) {

        // Creation can still leave the handles null if there is no key or NAO is unavailable, but
        // the cloud sync is requested either way.
        if(!this.areHandlesRunning()) {
            this.createNaoHandles();
        }

        NaoClient.getOrCreateInstance(libContext).syncFromNaoCloud(callback); //sync again
    }


    /**
     * Means both handle objects exist, not that either one has been started.
     */
    private boolean areHandlesRunning() {
         return geoFencingClient != null && beaconProxClient != null;
    }

    public void onEnterIndoorPlace(LocationProvider.LocationType type) {
        if(!this.areHandlesRunning()) {
            createNaoHandles(); //re-create handles no matter if PDB available.
        }

        // If handle creation failed, both start methods return because the handles are null. A
        // Proximity entry leaves handlesStarted false, so a later startHandles will also start
        // geofencing.
        if(type == LocationProvider.LocationType.Proximity)
            this.startBeaconProximity(); //NAO geofencing handle not required for proximity only
        else
            this.startHandles();

        this.proximityType = type;
        this.isInsideIndoorPlace = true;

    }


    public void onExitIndoorPlace() {

        this.isInsideIndoorPlace = false;

        this.stopGeofencing();
        this.stopBeaconProximity();
        // The handle objects are kept and only the started flags are reset, so the next entry
        // starts them again without recreating them.
        this.handlesStarted = false;
    }


    public void onStartErrorNoData() {

        this.stopGeofencing();
        this.stopBeaconProximity();

        // fenceListener receives the sync result. waitingForData is set last because the stop
        // calls above clear it.
        this.syncHandles(this.fenceListener);
        this.handlesStarted = false;
        this.waitingForData = true;
    }

    public void onSync() {

        //To be sure  no restart if not needed
        if(!waitingForData) return;

        MLog.d("Restarting NAO Proximity Handle(s) after NAO Sync");
        waitingForData = false;

        // The restart follows the type of the last entry, so a Proximity place brings back only
        // the beacon handle.
        if(this.proximityType == LocationProvider.LocationType.Proximity)
            this.startBeaconProximity();
        else
            this.startHandles();
    }


    /**
     * A failed sync leaves waitingForData set, so a later successful sync can still restart the
     * handles.
     */
    public void onSyncFailed() {
    }
}
