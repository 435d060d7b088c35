/*
 * Acts as a ProximityDriver over NAO. It keeps only the zones whose provider is "nao" and the
 * beacons whose provider is "naomicro" from the app's ProximityData, and turns NAO geofence and
 * beacon callbacks into state changes, campaign runs and zone enter or exit events on the
 * ProximityEventListener. initialize stores the LibContext, start creates the NaoProximityWrapper
 * once, and update swaps in new data, passes the access key on, resyncs the handles and restarts
 * only if the driver was running. Fatal NAO errors put the driver in an Error state that stop
 * keeps. Stopped handles, or Bluetooth or location turned off, reset every known zone and beacon
 * to Unknown without firing events.
 */
package com.dortaro.moca.drivers.nao;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCAProximity;
import com.dortaro.moca.MOCARegionState;
import com.dortaro.moca.MOCAZone;
import com.dortaro.moca.location.indoortracker.BaseNaoProximityEventsListener;
import com.dortaro.moca.location.indoortracker.NaoClient;
import com.dortaro.moca.proximity.BaseProximityEventListener;
import com.dortaro.moca.proximity.Beacon;
import com.dortaro.moca.proximity.BeaconState;
import com.dortaro.moca.proximity.Place;
import com.dortaro.moca.proximity.ProximityData;
import com.dortaro.moca.proximity.ProximityDriver;
import com.dortaro.moca.proximity.ProximityEventListener;
import com.dortaro.moca.proximity.Zone;
import com.dortaro.moca.proximity.helpers.Resolver;
import com.dortaro.moca.utils.logger.MLog;
import com.polestar.naosdk.api.external.NAOERRORCODE;
import com.polestar.naosdk.api.external.NaoAlert;
import com.polestar.naosdk.api.external.TBEACONSTATE;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NaoProximityDriver extends BaseProximityEventListener implements ProximityDriver,
        BaseNaoProximityEventsListener {

    private static final String NAO_ZONE_PROVIDER = "nao";
    private static final String NAO_BEACON_PROVIDER = "naomicro";
    /**
     * Keyed by zone name because NAO geofence callbacks report names. Two zones with the same name
     * keep only the last one added.
     */
    private final Map<String, Zone> zoneMap = new HashMap<>();
    /**
     * Keyed by beacon code, matched against the code NAO passes to onProximityChange.
     */
    private final Map<String,Beacon> beaconsMap = new HashMap<>();
    private NaoProximityWrapper proximityClient;
    /**
     * Starts as Stopped. Error is set only by fatal NAO errors, and isRunning is true only in
     * Started.
     */
    private State driverState = State.Stopped;
    private ProximityEventListener eventListener;
    /**
     * The last data applied, kept so update can skip data equal to what is already loaded.
     */
    private ProximityData proximityData;
    private MOCA.LibContext libContext;

    @Override
    public void initialize(MOCA.LibContext libCtx, String accessKey)
    {
        libContext = libCtx;
    }

    @Override
    public void start() throws RuntimeException {
        if(libContext == null)
            MLog.e("Initialize the driver before starting it");

        getBeaconProximityHandle();
        driverState = State.Started;
    }

    private void getBeaconProximityHandle() {
        if(proximityClient != null )
            return;
        // The driver passes itself, so NAO geofence, beacon, error and sync callbacks reach this
        // class. Later starts reuse the same wrapper.
        proximityClient = NaoClient.getOrCreateInstance(libContext).createProximityClient(this);
    }

    @Override
    public void stop() {
        // Closing stops both NAO handles and drops them. An Error state survives stop, so
        // isRunning stays false after a fatal error.
        if(driverState == State.Stopped)
            return;

        proximityClient.close();
        if(driverState == State.Error)
            return; //still in error
        driverState = State.Stopped;
    }

    @Override
    public boolean isRunning() {
        return driverState == State.Started;
    }

    @Override
    public void update(@Nullable ProximityData proximityData, Resolver resolver) {

        // Null data only stops the driver, and the previous data and maps stay in place.
        if(proximityData == null) {
            stop();
            return;
        }

        if(proximityData.equals(this.proximityData))
            return;//nothing to do if data is the same

        // The state is saved first because stop sets it to Stopped. For example, Started becomes
        // Stopped here and start below makes it Started again, while Error stays Error and is
        // never restarted.
        State prevState = driverState;
        stop();

        unboxData(proximityData);

        // Creates the NAO handles if they are missing and asks NaoClient to sync from the NAO
        // cloud; the result comes back to this driver's sync callbacks.
        proximityClient.syncHandles(this);

        // With no NAO zones or beacons the driver stays stopped, even if it was running before.
        if(zoneMap.isEmpty() && beaconsMap.isEmpty())
            return;

        if(prevState == State.Started)
            start();
    }

    private void unboxData(@NonNull ProximityData proximityData) {

        this.proximityData = proximityData;

        // Both maps are rebuilt from the new data, so zones and beacons missing from it stop
        // receiving events and their old states are dropped.
        zoneMap.clear();
        beaconsMap.clear();
        unboxBeacons(proximityData);
        unboxIndoorGeofences(proximityData);

        //make sure to set the right key before calling start.

        String accessKey = NaoUtils.getAccessKey(proximityData);

        // A null or empty key leaves the wrapper's current key. A different key makes the wrapper
        // close its existing handles.
        if(accessKey != null && !"".equals(accessKey)) {
            proximityClient.setNaoApiKey(accessKey);
        }
    }

    private void unboxIndoorGeofences(@NonNull ProximityData proximityData) {

        for(Place place : proximityData.getPlaces()) {

            for(MOCAZone mocaZone : place.getZones()) {
                String provider = mocaZone.getProvider();
                // Locale.ROOT keeps the lower-casing independent of the device locale, so "NAO" or
                // "Nao" still matches.
                if(provider !=null) provider = provider.toLowerCase(Locale.ROOT);
                if(NAO_ZONE_PROVIDER.equals(provider)) { //NAO zone
                    // Any zone with the NAO provider must be a Zone instance, or this cast throws
                    // ClassCastException.
                    Zone naoZone = (Zone) mocaZone;
                    zoneMap.put(mocaZone.getName(), naoZone);
                }
            }
        }
    }

    private void unboxBeacons(@NonNull ProximityData proximityData) {
        List<Beacon> beacons = proximityData.getBeacons();
        // A null beacon list skips only the beacons; indoor geofences are still unboxed
        // afterwards.
        if(beacons==null)
        return;

        for(Beacon beacon:beacons) {
            String provider = beacon.getProvider();
            if(provider !=null) provider = provider.toLowerCase(Locale.ROOT);
            if(NAO_BEACON_PROVIDER.equals(provider)) { //NAO beacon
                beaconsMap.put(beacon.getCode(), beacon);
            }
        }

    }
    @Override
    public ProximityEventListener getEventsListener() {
        return eventListener;
    }

    @Override
    public void setEventsListener(ProximityEventListener listener) {
        eventListener = listener;
    }

    @Override
    public void onError(NAOERRORCODE errorCode, final String errorMessage) {

        MLog.e("Nao error: " + errorMessage);
        // DATA_SYNCHRO makes the wrapper stop its handles, resync and restart them after the next
        // successful sync. The listed fatal codes close the handles and set Error. Any other code
        // is only logged.
        switch (errorCode) {
            case DATA_SYNCHRO: //no PDB available
                proximityClient.onStartErrorNoData();
                break;
            case GENERIC_ERROR:
            case UNSUPPORTED_OS:
            case INTERNAL_ERROR:
            case INVALID_API_KEY:
            case SERVICE_LIFECYCLE:
                driverState = State.Error;
                if (proximityClient != null)
                    proximityClient.close();

                break;
            default:
                break;
        }
    }

    /**
     * Signal campaign or message listeners given the resource keys
     */
    private void runCampaigns(@NonNull Iterable<String> resourceKeys) {
        // Without a listener, beacon and zone states are still updated, but no campaign fires.
        if(eventListener == null)
            return;

        for(String resourceKey : resourceKeys) {
            eventListener.onRunCampaign(resourceKey);
        }
    }

    @Override
    public void onProximityChange(TBEACONSTATE beaconState, String beaconCode) {

        // Empty codes, and codes missing from beaconsMap, are ignored.
        if (beaconCode == null || beaconCode.length() == 0)
            return;

        MLog.d( beaconCode+ "-->" + beaconState.toString());


        Beacon beacon = beaconsMap.get(beaconCode);

        if(beacon != null)
        {
            BeaconState mocaBeaconState = getBeaconMocaState(beaconState);

            if(mocaBeaconState == null)
                return; //FIRST_UNKNOWN, NO_CHANGE are skipped

            MLog.d("Ranged NAO Beacon: " + beacon.getName() + " --> " + mocaBeaconState.getProximity().toString());

            // Campaigns run only when updateState returns true, so repeated reports of the same
            // proximity do not fire the beacon's campaign again.
            if (beacon.updateState(mocaBeaconState))
                runCampaigns(Collections.singleton(beacon.getResourceKey()));
        }
    }

    @Override
    public void onBeaconRange(int beaconRange, String beaconCode)
    {
        MLog.v("NAO Beacon: %s with RSSI: %s", beaconCode, beaconRange);
    }

    @Override
    public void onEnterGeofence(int geoFenceID, String geofenceName)
    {
        onIndoorGeofenceEvent(geofenceName,MOCARegionState.Inside);
    }

    @Override
    public void onExitGeofence(int geoFenceID, String geofenceName)
    {
        onIndoorGeofenceEvent(geofenceName,MOCARegionState.Outside);
    }


    private void onIndoorGeofenceEvent(String geofenceName, MOCARegionState regionState)
    {
        MLog.d( geofenceName + " indoor geofence -> " + ((regionState==MOCARegionState.Inside)?"On Enter":"On Exit"));

        if(geofenceName == null || geofenceName.length() == 0)
            return;

        Zone naoZone = zoneMap.get(geofenceName);

        if(naoZone==null)
            return;

        // A repeated enter or exit for a zone already in that state returns here without any
        // event.
        if (!naoZone.updateState(regionState))
            return;

        // The campaign runs before the zone enter or exit notification.
        runCampaigns(Collections.singleton(naoZone.getResourceKey()));
        notifyGeofenceStatusChange(naoZone,regionState);
    }

    private void notifyGeofenceStatusChange(Zone zone, MOCARegionState regionState)
    {
        // Only Inside maps to didEnterZone; the Outside passed by onExitGeofence maps to
        // didExitZone.
        if(regionState==MOCARegionState.Inside)
            eventListener.didEnterZone(zone);
        else
            eventListener.didExitZone(zone);
    }


    @Override
    public void onGeofencingHandleStopped() {
        MLog.d("Nao geofencing handle just stopped.");
        //clear geofencing proximity state
        setZonesToUnknown();
    }

    @Override
    public void onBeaconProximityStopped() {
        MLog.d("Nao proximity handle just stopped.");
        //clear beacon proximity state
        setBeaconsToUnknown();
    }

    private void setZonesToUnknown() {
        // The reset fires no campaign or zone event, and it makes the next Inside or Outside count
        // as a change in updateState.
        for(Zone zone : zoneMap.values())
            zone.updateState(MOCARegionState.Unknown);
    }

    private void setBeaconsToUnknown() {
        // Each beacon gets an unknown state built from its own id.
        for(Beacon beacon : beaconsMap.values())
            beacon.updateState(BeaconState.Builder.unknownState(beacon.getId()));
    }

    @Override
    public void onFireNaoAlert(NaoAlert naoAlert) {
       MLog.v("Fire nao alert " + naoAlert.getContent());
    }

    @Override
    public void requiresCompassCalibration() {
        MLog.v("Nao Proximity driver requires compass calibration");
    }

    @Override
    public void requiresWifiOn() {
       MLog.v("Nao Proximity driver requires WiFi ON");
    }

    @Override
    public void requiresBLEOn() {
       // Bluetooth and location being off reset both zones and beacons, while the WiFi and compass
       // requests above are only logged.
       MLog.e("Nao Proximity driver requires Bluetooth ON");
        setZonesToUnknown();
        setBeaconsToUnknown();
    }

    @Override
    public void requiresLocationOn() {
       MLog.e("Nao Proximity driver requires Location Services to be enabled");
        setZonesToUnknown();
        setBeaconsToUnknown();

    }

    @Override
    public void onSynchronizationSuccess() {
        // The wrapper restarts its handles only if an earlier no-data error left it waiting for a
        // sync.
        proximityClient.onSync();
    }

    @Override
    public void onSynchronizationFailure(NAOERRORCODE errorID, String errorMessage) {
        MLog.e("NAO Proximity Driver: Handles sync failed: " + errorMessage);
        proximityClient.onSyncFailed();
    }

    //
    // Helper Functions
    //

    private enum State {
        Started,
        Stopped,
        Error
    }

    @Nullable
    private BeaconState getBeaconMocaState(TBEACONSTATE state) {

        switch (state) {
            case FIRST_UNKNOWN:
            case NO_CHANGE:
                return null; //skipped;
            case FIRST_IMMEDIATE:
            case FIRST_NEAR:
            case FIRST_FAR:
                break;
        }

        MOCAProximity proximity = getMocaProximityFromNaoState(state);
        // Accuracy and rssi are fixed values, so only the proximity carries information from NAO.
        return new BeaconState.Builder()
                .accuracy(1.0)
                .proximity(proximity)
                .rssi(-1)
                .build();
    }

    /**
     * Maps a NAO beacon state to a MOCA proximity.
     */
    @Nullable
    private MOCAProximity getMocaProximityFromNaoState(TBEACONSTATE state)
    {
        // FIRST_NEAR maps to Near and FIRST_FAR to Far; FIRST_IMMEDIATE and every other value map
        // to Unknown.
        switch (state)
        {
            case FIRST_NEAR:
                return MOCAProximity.Near;
            case FIRST_IMMEDIATE:
                return MOCAProximity.Unknown;
            case FIRST_FAR:
                return MOCAProximity.Far;
            case NO_CHANGE:
            case FIRST_UNKNOWN:
            default:
                return MOCAProximity.Unknown;
        }
    }
}
