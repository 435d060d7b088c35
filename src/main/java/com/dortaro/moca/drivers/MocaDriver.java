/*
 * Connects the app's proximity layer to the AltBeacon scanning library. It turns the current
 * proximity data into one scanning region per iBeacon UUID or Eddystone namespace and registers
 * them for monitoring on a background task. While a region is entered it is ranged, and each
 * ranged beacon becomes a BeaconState whose region may trigger campaigns through the events
 * listener. The expected order is initialize, then start, then update with data; the lifecycle and
 * sync paths synchronize on the driver and share _started, altBeaconConnected and the two region
 * maps.
 */
package com.dortaro.moca.drivers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCAConfig;
import com.dortaro.moca.MOCAProximity;
import com.dortaro.moca.MOCARegionState;
import com.dortaro.moca.core.MOCAContext;
import com.dortaro.moca.drivers.profiles.BeaconScanningProfile;
import com.dortaro.moca.proximity.BeaconRegion;
import com.dortaro.moca.proximity.BeaconState;
import com.dortaro.moca.proximity.BluetoothStateObserver;
import com.dortaro.moca.proximity.ProximityData;
import com.dortaro.moca.proximity.ProximityDriver;
import com.dortaro.moca.proximity.ProximityEventListener;
import com.dortaro.moca.proximity.helpers.Resolver;
import com.dortaro.moca.utils.AppObserver;
import com.dortaro.moca.utils.logger.MLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.logging.LogManager;
import org.altbeacon.beacon.logging.Loggers;
import org.altbeacon.beacon.service.BeaconService;
import org.altbeacon.beacon.service.RangedBeacon;
import org.altbeacon.bluetooth.BluetoothMedic;

/**
 * One instance acts as the library's consumer, range notifier and monitor notifier, and also as
 * the app-state and Bluetooth listener, so every callback reaches the same region maps.
 */
public class MocaDriver implements ProximityDriver, RangeNotifier, BeaconConsumer, MonitorNotifier, AppObserver.Listener, BluetoothStateObserver.Listener {

    /**
     * Passed to RangedBeacon.setMaxTrackinAge in milliseconds, so a ranged beacon is kept for up
     * to 14 s after it was last seen, 1 s less than the exit period below.
     */
    private static final int MAX_RANGING_AFTER_OUT_OF_RANGE_AGE = 14000;
    /**
     * Milliseconds without a detection before the library declares a monitored region exited,
     * which leads to didExitRegion.
     */
    private static final int REGION_EXIT_PERIOD_MS = 15000;


    /**
     * Scan timings in milliseconds, copied from the scanning profile in initialize before
     * initScanningLibrary hands them to the BeaconManager; they stay zero when no configuration is
     * found.
     */
    private long _foregroundTimeBetweenScans;
    private long _foregroundScanDuration;
    private long _backgroundTimeBetweenScans;
    private long _backgroundScanDuration;

    /**
     * Threshold for Immidiate zone
     */
    private int _immediateThreshold;
    /**
     * Threshold for NEar zone
     */
    private int _nearThreshold;

    /**
     * MOCA beacon regions keyed by the unique id of their AltBeacon region
     */
    private final Map<String, BeaconRegion> _altKeyMocaRegionMap = new HashMap<>();
    /**
     * Shared zero-length result for an empty beacon collection, so no new array is allocated.
     */
    private static final BeaconState[] EMPTY = new BeaconState[0];

    /**
     * Set by start and cleared by stop after stopDriver; startDriver, syncRegionsWithScanner,
     * update and stopDriver return early while it is false. update(null) tears scanning down but
     * leaves it true, so later data restarts it.
     */
    private boolean _started = false;
    /**
     * Set by update before a restart; it only changes log output and is reset in
     * syncRegionsWithScanner.
     */
    private boolean _isRestarting = false;

    private Context _context;
    /**
     * Scanner regions keyed by UUID string or Eddystone namespace; the key is also the region's
     * unique id, matching the keys of _altKeyMocaRegionMap.
     */
    private Map<String, Region> _altRegionsMap = new HashMap<>();
    private BeaconManager _beaconManager;
    private BluetoothStateObserver _bluetoothObserver;
    private AppObserver _appStateObserver;

    private BluetoothMedic bluetoothMedic;

    /**
     * Receives onRunCampaign calls and is handed to each new ProximityData in update.
     */
    private ProximityEventListener _listener;

    /**
     * Minimal reference for Proximity data.
     */
    private ProximityData _proximityData;
    /**
     * Async task for starting beacon monitoring in background. Kept so the next task can wait for it.
     */
    private MocaDriver.StartBeaconMonitoringAsyncTask beaconMonitoringTask;

    /**
     * The key becomes both the unique id and the first identifier, with the other two left null,
     * so the region matches any beacon with that UUID or namespace whatever its remaining
     * identifiers.
     */
    private static Region createAltRegionForBeaconList(String key) {
        // Always return region with UID only.
        return new Region(key, Identifier.parse(key), null, null);
    }

    private void startRangingForRegion(Region region) {
        // Always start ranging. We don't care if region is monitored or not.
        try {
            _beaconManager.startRangingBeaconsInRegion(region);
        } catch (RemoteException e) {
            MLog.e("Cannot start ranging for region " + region, e);
        }
    }

    private void stopRangingForRegion(Region region) {
        // Always stop ranging. We don't care if region is monitored or not.
        try {
            _beaconManager.stopRangingBeaconsInRegion(region);
        } catch (RemoteException e) {
            MLog.e("Cannot stop ranging for region " + region, e);
        }
    }


    /**
     * A null result is treated as empty. An empty scan tells the matching BeaconRegion it went out
     * of range; otherwise the beacons become BeaconStates and, if the region reports any in range,
     * all its resource keys go to the listener. Unknown regions are ignored.
     */
    public void didRangeBeaconsInRegion(Collection<Beacon> beaconsCollection,
                                        Region region) {
        if (beaconsCollection == null) {
            beaconsCollection = new ArrayList<>();
        }

        final BeaconRegion mocaRegion = getMocaRegion(region);
        if (mocaRegion != null) {
            MLog.v("Beacons in " + region.toString() + ": \t" + beaconsCollection.size());
            if (beaconsCollection.isEmpty()) {
                mocaRegion.justWentOutOfRange();
            } else {
                boolean isAnyInRange = mocaRegion.didRangeBeacons(getBeaconStates(beaconsCollection));
                if (isAnyInRange) {
                    evaluateProximityCampaigns(mocaRegion.getRegionResourceKeys());
                }
            }
        }
    }
    /**
     * Package access lets the monitoring task register regions from its background thread.
     */
    BeaconManager getBeaconManager(){
        return _beaconManager;
    }

    /**
     * Ranging starts on entry and stops in didExitRegion, so distances are measured only while
     * inside a known region.
     */
    public void didEnterRegion(Region region) {
        MLog.v("Did enter region " + region.getUniqueId());
        final BeaconRegion mocaRegion = getMocaRegion(region);
        if (mocaRegion != null) {
            mocaRegion.didEnterRegion();
            startRangingForRegion(region);
        }
    }

    /**
     * Campaigns are evaluated after the region records its exit, so they see the exited state;
     * ranging stops afterwards.
     */
    public void didExitRegion(Region region) {
        MLog.v("Did exit region " + region.getUniqueId());
        final BeaconRegion mocaRegion = getMocaRegion(region);
        if (mocaRegion != null) {
            mocaRegion.didExitRegion();
            evaluateProximityCampaigns(mocaRegion.getRegionResourceKeys());
            stopRangingForRegion(region);
        }
    }

    /**
     * Thresholds and timings come from the library config, not from the passed context, and must
     * be read before initScanningLibrary pushes the timings into the BeaconManager. Observers are
     * registered only when present.
     */
    @Override
    public void initialize(MOCA.LibContext context, String key) {
        final MOCAConfig config = MOCA.getLibContext().getConfig();
        if (config != null) {
            _immediateThreshold = config.getProximityImmediateThreshold();
            _nearThreshold = config.getProximityNearThreshold();

            BeaconScanningProfile profile = config.getBeaconScanningProfile();
            _foregroundTimeBetweenScans = profile.getForegroundTimeBetweenScans();
            _foregroundScanDuration = profile.getForegroundScanDuration();
            _backgroundTimeBetweenScans = profile.getBackgroundTimeBetweenScans();
            _backgroundScanDuration = profile.getBackgroundScanDuration();

            logProfileConfiguration(profile);
        } else {
            MLog.e("Cannot start MOCA Beacon Driver, configuration not found");
        }

        _bluetoothObserver = context.getBluetoothObserver();
        if (_bluetoothObserver != null) {
            _bluetoothObserver.registerListener(this);
        }

        initScanningLibrary(context);

        initializeBluetoothMedic();

        _appStateObserver = context.getAppObserver();
        if (_appStateObserver != null) {
            _appStateObserver.registerListener(this);
        }
    }

    private void initializeBluetoothMedic() {
        try {
            final int SDK_INT = android.os.Build.VERSION.SDK_INT;
        } catch (Exception e) {
            MLog.e("Cannot start bluetooth medic (Will try again on next SDK startup). \nIgnore and continue starting proximity engine ",
                    e);
        }
    }

    /**
     * Keeps the application context, silences the library's logging and turns off persisted region
     * state, so region state is not restored from storage. It then adds three beacon layouts,
     * applies the scan periods, exit period and tracking age, and binds.
     */
    private void initScanningLibrary(MOCAContext context) {
        _context = context.getApplication();
        _beaconManager = BeaconManager.getInstanceForApplication(_context);

        LogManager.setLogger(Loggers.empty());

        _beaconManager.setRegionStatePersistenceEnabled(false);

        // iBeacon, Eddystone TLM and Eddystone UID layouts
        _beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
        _beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("x,s:0-1=feaa,m:2-2=20,d:3-3,d:4-5,d:6-7,d:8-11,d:12-15"));
        _beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("s:0-1=feaa,m:2-2=00,p:3-3:-41,i:4-13,i:14-19"));

        _beaconManager.setForegroundScanPeriod(_foregroundScanDuration);
        _beaconManager.setForegroundBetweenScanPeriod(_foregroundTimeBetweenScans);

        _beaconManager.setBackgroundBetweenScanPeriod(_backgroundTimeBetweenScans);
        _beaconManager.setBackgroundScanPeriod(_backgroundScanDuration);

        BeaconManager.setRegionExitPeriod(REGION_EXIT_PERIOD_MS);

        RangedBeacon.setMaxTrackinAge(MAX_RANGING_AFTER_OUT_OF_RANGE_AGE);

        // Regions are pushed only after the library calls onBeaconServiceConnect; the notifiers
        // added next receive the monitor and range results.
        _beaconManager.bind(this);
        _beaconManager.addMonitorNotifier(this);
        _beaconManager.addRangeNotifier(this);
    }

    private void logProfileConfiguration(BeaconScanningProfile scanningProfile) {
        MLog.d("MOCA Driver Scanning AnonymousProfile: " + scanningProfile.getName());
        MLog.d("MOCA Driver foregroundTimeBetweenScans: " + _foregroundTimeBetweenScans);
        MLog.d("MOCA Driver foregroundScanDuration: " + _foregroundScanDuration);
        MLog.d("MOCA Driver backgroundTimeBetweenScans: " + _backgroundTimeBetweenScans);
        MLog.d("MOCA Driver backgroundScanDuration: " + _backgroundScanDuration);
    }


    /**
     * _started must be set first because startDriver returns at once while it is false.
     */
    @Override
    public void start() {
        _started = true;
        startDriver();
    }

    /**
     * stopDriver runs before the flag is cleared because it does nothing once _started is false; a
     * RemoteException is rethrown unchecked and leaves _started true.
     */
    @Override
    public void stop() {
        try {
            stopDriver();
            _started = false;
        } catch (RemoteException e) {
            throw new RuntimeException("Stop driver failed", e);
        }
    }

    /**
     * With no Bluetooth observer this is always false, even after start.
     */
    @Override
    public boolean isRunning() {
        boolean isBluetoothOn = false;
        if (_bluetoothObserver != null) {
            isBluetoothOn = _bluetoothObserver.isBluetoothEnabled();
        }
        return _started && isBluetoothOn;
    }

    /**
     * Ignored until start. Null data stops scanning, data equal to the current data does nothing,
     * and new data is stored with the current listener and applied through startDriver.
     */
    @Override
    public void update(@Nullable ProximityData data, Resolver resolver) {
        synchronized (this) {
            try {
                if (!_started) {
                    /* Ignored */
                    return;
                }
                if (data == null) {
                    stopDriver();
                    return;
                }
                if (data.equals(_proximityData)) {
                    // already using the same data, not need to restart...
                    return;
                }
                MLog.d("Updating MOCA beacon engine data.");
                _isRestarting = true;
                _proximityData = data;
                _proximityData.setListener(_listener);
                startDriver();
            } catch (RemoteException e) {
                throw new RuntimeException("Update driver data failed", e);
            }
        }
    }

    @Override
    public ProximityEventListener getEventsListener() {
        return _listener;
    }

    @Override
    public void setEventsListener(ProximityEventListener listener) {
        this._listener = listener;
    }

    /**
     * Looks up by the library region's unique id; a null region or an id not created by
     * setupBeaconRegions gives null.
     */
    @Nullable
    private BeaconRegion getMocaRegion(@Nullable Region region) {
        BeaconRegion mocaRegion = null;
        if (region != null) {
            String regionAltKey = region.getUniqueId();
            if (!_altKeyMocaRegionMap.isEmpty()) {
                mocaRegion = _altKeyMocaRegionMap.get(regionAltKey);
            }
        }
        return mocaRegion;
    }


    /**
     * Fills a same-sized array in the collection's iteration order.
     */
    private BeaconState[] getBeaconStates(Collection<Beacon> beacons) {
        if (beacons.size() == 0)
            return EMPTY;
        BeaconState[] result = new BeaconState[beacons.size()];
        int i = 0;
        for (Beacon beacon : beacons) {
            result[i] = getBeaconState(beacon);
            i++;
        }
        return result;
    }

    /**
     * The key joins every identifier in lowercase, each followed by a semicolon, with an empty
     * slot for a null identifier: identifiers printing as AB, 1 and 2 give "ab;1;2;". The
     * library's distance estimate is stored as accuracy and mapped to a proximity band.
     */
    private BeaconState getBeaconState(Beacon beacon) {
        StringBuilder identifiers = new StringBuilder();
        List<Identifier> ids = beacon.getIdentifiers();
        for(Identifier id : ids) {
            if (id != null) {
                identifiers.append(id.toString().toLowerCase());
            }
            identifiers.append(";");
        }
        BeaconState.Builder builder = new BeaconState.Builder();
        double accuracy = beacon.getDistance();
        builder.key(identifiers.toString())
                .accuracy(accuracy)
                .proximity(getProximityByDistance(accuracy))
                .rssi(beacon.getRssi());

        populateEddystoneTLMDataIfAny(beacon, builder);
        return builder.build();
    }

    /**
     * Extra fields are read by position: 0 version, 1 millivolts, 2 temperature, 3 PDU count, 4
     * uptime. With fewer than five fields the first missing index throws inside the chain; the
     * exception is swallowed and values set before it stay on the builder.
     */
    private void populateEddystoneTLMDataIfAny(@NonNull final Beacon beacon, @NonNull final BeaconState.Builder builder) {
        List<Long> dataFields = beacon.getExtraDataFields();
        if (dataFields == null || dataFields.size() <= 0) {
            return;
        }
        try {
            builder.tlmVersion(dataFields.get(0))
                    .batteryMilliVolts(dataFields.get(1))
                    .pduCount(dataFields.get(3))
                    .uptimeDs(dataFields.get(4))
                    .temperatureCelsius(dataFields.get(2));
        } catch (Exception e) {
            // ignored ...
        }

    }

    private boolean isEddystoneUID(@NonNull final Beacon beacon) {
        return beacon.getServiceUuid() == 0xfeaa && beacon.getBeaconTypeCode() == 0x00;
    }

    /**
     * A negative distance means no estimate and gives Unknown. The thresholds are inclusive upper
     * bounds: with immediate 1 and near 3, 0.5 is Immediate, 3.0 is Near and 4.2 is Far.
     */
    private MOCAProximity getProximityByDistance(double distance) {
        MOCAProximity proximity = MOCAProximity.Unknown;
        if (distance < 0) {
            return proximity;
        }
        if (distance <= _immediateThreshold) {
            proximity = MOCAProximity.Immediate;
        } else if (distance <= _nearThreshold) {
            proximity = MOCAProximity.Near;
        } else {
            proximity = MOCAProximity.Far;
        }
        return proximity;
    }

    public Context getApplicationContext() {
        return _context;
    }


    /**
     * Nothing happens until MOCA reports initialized or while no listener is set; otherwise
     * onRunCampaign is called once per key.
     */
    private void evaluateProximityCampaigns(Collection<String> keys) {
        if (MOCA.initialized()) {
            if (_listener != null) {
                for (String resourceKey : keys) {
                    _listener.onRunCampaign(resourceKey);
                }
            }
        }
    }

    /**
     * Monitoring can only be registered while the service is bound, so syncRegionsWithScanner
     * defers to onBeaconServiceConnect until this is true.
     */
    private boolean altBeaconConnected = false;

    /**
     * Called once binding completes; this is where regions are pushed when start or update ran
     * before the service was ready.
     */
    public void onBeaconServiceConnect() {
        altBeaconConnected = true;
        syncRegionsWithScanner();
    }

    /**
     * Clearing the flag makes the next startDriver bind again.
     */
    public void unbindService(ServiceConnection conn) {
        altBeaconConnected = false;
        if (conn != null) {
            MLog.v("ALTDriver. unbindService. ServiceConnection " + conn.toString());
            _context.getApplicationContext().unbindService(conn);
        }
    }

    /**
     * Binds through the application context kept by initScanningLibrary.
     */
    public boolean bindService(Intent intent, ServiceConnection conn, int flags) {
        MLog.v("ALTDriver. bindService. ServiceConnection " + conn.toString());
        return _context.getApplicationContext().bindService(intent, conn, flags);
    }

    /**
     * Shared by start and update; returns at once while the driver is not started.
     */
    void startDriver() {
        synchronized (this) {
            if (!_started) {
                return;
            }

            // stopDriver unbinds the service and the app-state listener, so both are set again;
            // onBeaconServiceConnect then syncs.
            if (!altBeaconConnected) {
                _beaconManager.bind(this);
            }
            if (_appStateObserver != null) {
                _appStateObserver.registerListener(this);
            }

            syncRegionsWithScanner();
        }
    }

    /**
     * Start/Restart (if necessary) the scanner
     */
    private void syncRegionsWithScanner() {
        // Both guards defer work: before the service connects, onBeaconServiceConnect repeats this
        // sync. Example: monitored {A, B}, new data gives {B, C}; A is stopped, then a task
        // registers B and C.
        synchronized (this) {

            if (!_started) {
                // we no longer need to start...
                return;
            }

            if (!altBeaconConnected) {
                // wait until the beacon service is connected
                return;
            }

            if (_isRestarting) {
                MLog.d("Restart proximity driver");
                _isRestarting = false;
            } else {
                MLog.d("Start proximity driver");
            }

            // The copy is needed because setupBeaconRegions clears and refills this same map; with
            // no data it returns untouched, so the copy matches and nothing changes.
            Map<String, Region> lastRegions = new HashMap<>(_altRegionsMap);

            setupBeaconRegions();

            if (lastRegions.equals(_altRegionsMap)) {
                // No need to update, regions didn't change
                return;
            }

            // Regions the scanner holds but the new map lacks are stopped before the new set is
            // registered.
            removeMonitoredRegionsExcept(_altRegionsMap);

            startMonitoringBeaconRegions();
        }
    }

    /**
     * <p>
     * Iterate through the regions, which has been previously created in the setup methods,
     * and call start monitoring on each region.
     * </p>
     * <p>
     * This operation is done in an async task in order to not block the calling thread.
     * </p>
     * <p>
     * If a previous task is present, it waits until it finishes, or at most 60 seconds, before
     * the task for current regions starts.
     */
    private synchronized void startMonitoringBeaconRegions() {

        if (_altRegionsMap == null) {
            return;
        }

        // The previous task is captured before being replaced so the new one can wait on its
        // latch; it becomes params[0], null for the first task.
        StartBeaconMonitoringAsyncTask previousTask = beaconMonitoringTask;
        beaconMonitoringTask = new StartBeaconMonitoringAsyncTask(this, _altRegionsMap);
        beaconMonitoringTask.execute(previousTask);
    }

    private void onStartMonitoringRegionsCompleted() {
        MLog.d("Regions successfully register in scanner");
    }

    /**
     * Runs on the task's background thread and takes the driver lock through stopDriver; since
     * _started stays set, a later update with data starts scanning again.
     */
    private void onStartMonitoringRegionsFailed(Exception error) {
        MLog.e("Start monitoring beacons failed", error);
        try {
            stopDriver();
        } catch (final RemoteException e) {
            MLog.e("Failed to complete stop moca driver: " + error.getMessage());
        }
    }

    /**
     * Regions are stopped while the id map is still filled, so each BeaconRegion gets
     * didStopRangingAndMonitoring; listener, binding and data are released after. _started is left
     * to stop. A RemoteException skips the remaining steps and reaches the caller.
     */
    public void stopDriver() throws RemoteException {
        synchronized (this) {
            if (!_started) {
                // Already stopped
                return;
            }

            if (!_isRestarting) {
                MLog.i("Stop proximity driver");
            }
            stopMonitoringAndRangingBeaconRegions();
            clearRegions();

            if (_appStateObserver != null) {
                _appStateObserver.unregisterListener(this);
            }

            _beaconManager.unbind(this);
            altBeaconConnected = false;
            _proximityData = null;

            forceShutdownService();
        }
    }

    /**
     * Unbinds again and stops the service explicitly; failures are only logged, so stopDriver does
     * not fail here.
     */
    private void forceShutdownService() {
        try {
            MLog.i("Stopping beacon service");
            _beaconManager.unbind(this);
            _context.stopService(new Intent(_context, BeaconService.class));
        } catch (Exception e) {
            MLog.w("Shutdown beacon service failed", e);
        }

    }

    /**
     * Groups configured beacons by region key, then replaces both maps. Missing data returns
     * before the maps are touched; beacon types outside the three cases get no region.
     */
    private void setupBeaconRegions() {

        if (_proximityData == null || _proximityData.getBeacons() == null) {
            MLog.d("MocaDriver: Cannot setup beacon regions. No beacon objects or null (this could happen if proximity data is still being downloaded from MOCA Cloud)");
            return;
        }

        List<com.dortaro.moca.proximity.Beacon> beacons = _proximityData.getBeacons();

        Map<String, List<com.dortaro.moca.proximity.Beacon>> regionMap = new HashMap<>();

        for (com.dortaro.moca.proximity.Beacon moccBeacon : beacons) {
            com.dortaro.moca.proximity.Beacon.BeaconType beaconType = moccBeacon.getProtocolType();
            switch (beaconType) {
                case IBEACON_EDDYSTONE: {
                    // Add the same beacon (with different name depending on uuid or namespace idendifier)
                    addToBeaconMap(regionMap, moccBeacon.getProximityUUID().toString(), moccBeacon);
                    // A beacon with UUID U and namespace N therefore appears in the beacon lists
                    // of both region U and region N.
                    addToBeaconMap(regionMap, moccBeacon.getEddystoneNamespace(), moccBeacon);
                    break;
                }
                case EDDYSTONE: {
                    addToBeaconMap(regionMap, moccBeacon.getEddystoneNamespace(), moccBeacon);
                    break;
                }
                case IBEACON: {
                    addToBeaconMap(regionMap, moccBeacon.getProximityUUID().toString(), moccBeacon);
                    break;
                }
            }
        }

        // Both maps are refilled from the new data, so a region it no longer holds is dropped and
        // sync stops monitoring it.
        clearRegions();

        // Create one region per UUID or namespace key
        for (String regionKey : regionMap.keySet()) {
            // Both maps use the same key, which getMocaRegion relies on to route library callbacks
            // to this BeaconRegion.
            List<com.dortaro.moca.proximity.Beacon> mocaDevices = regionMap.get(regionKey);

            // create Alt Beacon Region
            Region region = createAltRegionForBeaconList(regionKey);

            _altRegionsMap.put(regionKey, region);

            BeaconRegion beaconRegion = new BeaconRegion(region.getUniqueId(), mocaDevices);
            _altKeyMocaRegionMap.put(region.getUniqueId(), beaconRegion);
        }

        MLog.d("Configured " + _altKeyMocaRegionMap.size() + " regions, for " + beacons.size() + " beacons.");
    }

    /**
     * Creates the list on first use; a beacon added twice under one key appears twice.
     */
    private void addToBeaconMap(Map<String, List<com.dortaro.moca.proximity.Beacon>> map, String key, com.dortaro.moca.proximity.Beacon beacon) {
        List<com.dortaro.moca.proximity.Beacon> beaconList = map.get(key);
        if (beaconList == null) {
            beaconList = new ArrayList<>();
        }
        beaconList.add(beacon);
        map.put(key, beaconList);
    }

    /**
     * Regions are matched by unique id. For each one dropped, ranging and monitoring are stopped
     * separately, each failure ignored, so one failing region does not block the others.
     */
    private void removeMonitoredRegionsExcept(Map<String, Region> currentRegions) {
        Collection<Region> monitoredRegions = _beaconManager.getMonitoredRegions();
        for (Region currentRegion : monitoredRegions) {
            String regionId = currentRegion.getUniqueId();
            if (currentRegions.containsKey(regionId)) {
                // Same region already monitored, keep it
                continue;
            }
            //try to stop ranging for the region
            try {
                _beaconManager.stopRangingBeaconsInRegion(currentRegion);
            } catch (Exception e){
                // ignored
            }
            //try stop monitoring for the region
            try {
                _beaconManager.stopMonitoringBeaconsInRegion(currentRegion);
            } catch (Exception e){
                // ignored
            }

            MLog.d("REMOVED MONITORED REGION: " + currentRegion.getUniqueId());
        }
    }

    /**
     * Both maps are emptied together so they always hold the same keys.
     */
    private void clearRegions() {
        _altRegionsMap.clear();
        _altKeyMocaRegionMap.clear();
    }

    /**
     * A RemoteException ends the loop and skips the final clear, so later regions stay registered
     * and in both maps.
     */
    private void stopMonitoringAndRangingBeaconRegions() throws RemoteException {
        if (_altRegionsMap == null) return;

        Collection<Region> values = _altRegionsMap.values();
        for (Region beaconRegion : values) {
            MLog.v("Stop monitoring beacon-region " + beaconRegion.getUniqueId());
            _beaconManager.stopRangingBeaconsInRegion(beaconRegion);
            _beaconManager.stopMonitoringBeaconsInRegion(beaconRegion);
            final BeaconRegion mocaRegion = getMocaRegion(beaconRegion);
            if (mocaRegion != null) {
                mocaRegion.didStopRangingAndMonitoring();
            }
        }
        clearRegions();
    }

    /**
     * From Android O the foreground scan periods are changed instead of using background mode;
     * older versions toggle background mode, which uses the background periods set at
     * initialization.
     */
    @Override
    public void onEnterForeground() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            setScanPeriodsForOreoAndGreater(_foregroundTimeBetweenScans, _foregroundScanDuration, false);
        } else {
            _beaconManager.setBackgroundMode(false);
        }
    }

    /**
     * On O and later the background timings go into the foreground period setters, so scanning
     * continues at background timing without entering background mode.
     */
    @Override
    public void onEnterBackground(long duration) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            setScanPeriodsForOreoAndGreater(_backgroundTimeBetweenScans, _backgroundScanDuration, true);
        } else {
            _beaconManager.setBackgroundMode(true);
        }
    }

    /**
     * Leaves background mode only when moving to foreground, writes the timings as foreground
     * periods and applies them live. If updateScanPeriods fails, background mode is set to
     * isBackground so the library's own periods take over. Example: a background timing of 30000
     * ms is written through setForegroundBetweenScanPeriod.
     */
    @RequiresApi(api = android.os.Build.VERSION_CODES.O)
    private void setScanPeriodsForOreoAndGreater(long foregroundTimeBetweenScans, long foregroundScanDuration, boolean isBackground) {
        // Starting on Android O ... we need to set it differently ...


        if (_beaconManager.getBackgroundMode() && !isBackground) {
            _beaconManager.setBackgroundMode(false);
        }

        _beaconManager.setForegroundBetweenScanPeriod(foregroundTimeBetweenScans);
        _beaconManager.setForegroundScanPeriod(foregroundScanDuration);

        try {
            _beaconManager.updateScanPeriods();
        } catch (RemoteException e) {
            MLog.e("Couldn't update frequency periods in Background. Using fallback. ", e);
            _beaconManager.setBackgroundMode(isBackground);
        }
    }

    /**
     * Only the regions' state is reset; maps and monitoring registrations stay.
     */
    @Override
    public void onBluetoothOff() {
        for (BeaconRegion beaconRegion : _altKeyMocaRegionMap.values()) {
            beaconRegion.setState(MOCARegionState.Unknown);
        }
    }

    /**
     * The sync rebuilds the maps from the current data and re-registers monitoring only when the
     * rebuilt set differs from the previous one.
     */
    @Override
    public void onBluetoothOn() {
        // Restart monitoring
        syncRegionsWithScanner();
    }

    /**
     * Only completed Bluetooth on/off transitions are acted on; the advance notices have no
     * effect.
     */
    @Override
    public void bluetoothWillTurnOn() {
    }

    @Override
    public void bluetoothWillTurnOff() {
    }

    @Override
    public void didDetermineStateForRegion(int i, Region region) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    /**
     * Registers all regions of the given map off the calling thread. Each task waits on the latch
     * of the task started before it, for up to 60 seconds. A failing task never counts its latch
     * down, so its successor waits the full timeout.
     */
    private static class StartBeaconMonitoringAsyncTask extends AsyncTask<StartBeaconMonitoringAsyncTask, Void, Void> {

        /**
         * Created at the start of doInBackground and counted down only after every region is
         * registered.
         */
        private CountDownLatch currentTaskLatch;

        private final MocaDriver mocaDriver;
        private final Map<String, Region> regionsMap;
        private final int MAX_TASK_EXECUTION_TIME_SECONDS = 60;
        private StartBeaconMonitoringAsyncTask previousAsyncTask;

        StartBeaconMonitoringAsyncTask(@NonNull MocaDriver mocaDriver, @NonNull Map<String, Region> regionsMap) {
            this.mocaDriver = mocaDriver;
            this.regionsMap = regionsMap;
        }

        @Override
        protected Void doInBackground(@NonNull StartBeaconMonitoringAsyncTask[] params) {
            // The task that was current when this one was created, or null for the first.
            previousAsyncTask = params[0];
            try {
                MLog.v("Starting Start Beacon Monitoring Async Task.");
                /*
                 *   Create the latch for the current task,
                 *   wait for any previous task, then start monitoring.
                 */
                currentTaskLatch = new CountDownLatch(1);

                waitForAsyncTaskOrStopIt();
                startMonitoringRegions();
            } catch (Exception e) {
                // Any failure, including a missing BeaconManager, is passed to the driver, which
                // stops scanning.
                mocaDriver.onStartMonitoringRegionsFailed(e);
            }
            return null;
        }

        private void startMonitoringRegions() throws Exception {
            BeaconManager beaconManager = mocaDriver.getBeaconManager();
            if (beaconManager == null) {
                throw new IllegalStateException("Beacon Manager is not available. Cannot start monitoring beacons.");
            }
            for (Region beaconRegion : regionsMap.values()) {
                MLog.d("Start monitoring beacon-region " + beaconRegion.getUniqueId());
                beaconManager.startMonitoringBeaconsInRegion(beaconRegion);
            }

            // Unblock the thread if it was in await()
            currentTaskLatch.countDown();
            mocaDriver.onStartMonitoringRegionsCompleted();
        }

        /**
         * Waits for a previous task to finish
         */
        private void waitForAsyncTaskOrStopIt() {
            // If there is no previous task
            if (previousAsyncTask == null) {
                return;
            }

            // A null latch means the previous task has not started doInBackground yet, so no wait
            // happens.
            CountDownLatch previousTaskLatch = previousAsyncTask.getTaskLatch();

            if (previousTaskLatch == null) {
                MLog.e("Previous task has a null latch. This should not happen");
                return;
            }

            if (previousTaskLatch.getCount() > 0) {
                // The previous task is still on progress
                MLog.v("There is another task registering beacons. Waiting for it to finish...");
            }

            // The await result is ignored: after 60 seconds this task proceeds even if the
            // previous one is unfinished; only an interrupt cancels the previous task.
            try {
                // Wait for the previous task to finish
                previousTaskLatch.await(MAX_TASK_EXECUTION_TIME_SECONDS, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                MLog.e("Start monitoring beacons is taking more than " + MAX_TASK_EXECUTION_TIME_SECONDS + " seconds. If you see this message too often, please contact MOCA Support. Restarting task. Error: " + e.getMessage());
                previousAsyncTask.cancel(true);
            }
        }

        /* Package (Default) Accessibility */
        CountDownLatch getTaskLatch() {
            // Null until doInBackground has begun.
            return currentTaskLatch;
        }
    }
}
