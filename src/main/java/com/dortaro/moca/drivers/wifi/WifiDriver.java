/*
 * Turns configured Wi-Fi access points into proximity events. update() picks the beacons whose
 * provider is "wifi_beacon" or "wifibeacon", wraps each in a WifiBeaconRegion keyed by beacon id,
 * and registers their WifiRegions with the WifiScanner. Place events from MOCAProximityService
 * drive scanning: entering a place that owns such a beacon starts the scanner and sets state
 * Scanning, and leaving the last tracked place stops it. When the scanner reports a region at or
 * above its threshold, the beacon's state becomes Far and the listener gets a proximity change and
 * a campaign run. initialize must run before start and update, because both rely on the scanner it
 * creates.
 */
package com.dortaro.moca.drivers.wifi;

import android.support.annotation.NonNull;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCABeacon;
import com.dortaro.moca.MOCAConfig;
import com.dortaro.moca.MOCAPlace;
import com.dortaro.moca.MOCAProximity;
import com.dortaro.moca.MOCAProximityService;
import com.dortaro.moca.MOCAZone;
import com.dortaro.moca.proximity.Beacon;
import com.dortaro.moca.proximity.BeaconState;
import com.dortaro.moca.proximity.ProximityData;
import com.dortaro.moca.proximity.ProximityDriver;
import com.dortaro.moca.proximity.ProximityEventListener;
import com.dortaro.moca.proximity.helpers.Resolver;
import com.dortaro.moca.utils.logger.MLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class WifiDriver implements
        WifiScanner.EventsListener, ProximityDriver,
        MOCAProximityService.EventListener {

    /**
     * Providers are lowercased before comparison, so "WiFi_Beacon" also matches.
     */
    public static final String WIFI_BEACON_PROVIDER = "wifi_beacon";
    public static final String WIFI_BEACON_PROVIDER_ALT = "wifibeacon";

    private MOCA.LibContext libContext;

    private WifiScanner wifiScanner;
    private ProximityData proximityData;
    private ProximityEventListener eventsListener;
    private WifiScanner.Mode scanMode;
    /**
     * Stays null until start(), so isRunning is false and update does not restart scanning until
     * then.
     */
    private State driverState;

    // Places that have associated Wi-Fi beacons
    private final Collection<MOCAPlace> wifiEnabledPlaces = new CopyOnWriteArraySet<>();

    // Places that have an active enter-place event. The Wi-Fi scanner will be active
    // only if the current place has Wi-Fi beacons
    private final Collection<MOCAPlace> wifiPlacesCurrentlyInside = new CopyOnWriteArraySet<>();

    // Linked id -> BeaconRegion
    private final Map<String, WifiBeaconRegion> wifiBeaconRegionMap = new HashMap<>();

    /**
     * Started means listening for place events without scanning, and didEnterPlace alone sets
     * Scanning. Stopped makes didEnterPlace ignore entries and keeps didExitPlace from resetting
     * the state.
     */
    private enum State {
        Started,
        Scanning,
        Stopped,
        Error
    }

	@Override
	public void initialize(MOCA.LibContext libContext, String configuration) {
        this.libContext = libContext;
        // The scanner gets this driver as its listener, so region, error and warning callbacks
        // arrive on the methods below.
        this.wifiScanner = new WifiScanner(this.libContext, this);
        // getWifiScanningMode reads libContext, so it must follow that assignment. On a missing
        // config it calls stop(), which needs wifiScanner to exist already.
        this.scanMode = getWifiScanningMode();
        if(scanMode == null){
            MLog.e("Cannot initialize WiFi Driver, scan mode not available");
        }
	}

    @Override
    public void start() {
        if (libContext == null) {
            MLog.e("WifiDriver: Initialize the driver before starting it");
        }
        this.driverState = State.Started;
        // Place enter and exit events are what start and stop scanning. Without a proximity
        // service no such events arrive and the scanner is never started.
        listenMocaGeofenceEvents();
        MLog.d("MOCA Wifi Scanner Started");
    }

    @Override
    public void stop() {
        // Setting Stopped first means a later didExitPlace keeps this state, and didEnterPlace
        // ignores new entries.
        this.driverState = State.Stopped;
        wifiScanner.stop();
    }

    private void listenMocaGeofenceEvents() {
        MOCAProximityService proximityService = MOCA.getProximityService();
        if (proximityService != null) {
            proximityService.setEventListener(this);
        }
    }

    @Override
    public boolean isRunning() {
        // Started and Scanning count as running; Stopped, Error and the null state before start()
        // do not.
        return (driverState == State.Started || State.Scanning == driverState);
    }

    private WifiScanner.Mode getWifiScanningMode() {
        MOCAConfig config = libContext.getConfig();
        if (config != null) {
            return config.getWifiScanningMode();
        } else {
            MLog.e("Unable to retrieve configuration for Wifi Scanner. Stopping module...");
            stop();
            return null;
        }
    }

    // ********************
    // * Proximity Driver *
    // ********************

    @Override
    public void update(@NonNull ProximityData proximityData, Resolver resolver) {

        // Equal data returns early, so regions are only re-registered and the scanner only
        // restarted when the data changes.
        boolean hasSameData = proximityData.equals(this.proximityData);
        if (hasSameData) {
            return;
        }
        // The state is copied before the rebuild and decides below whether scanning must resume.
        State driverState = this.driverState;
        this.proximityData = proximityData;
        // Regions and places are rebuilt from the new data only.
        wifiBeaconRegionMap.clear();
        wifiEnabledPlaces.clear();
        extractWifiRegions(proximityData);
        startMonitoringWifiRegions();

        // With no Wi-Fi beacons left the scanner stops whatever the state. Otherwise start is
        // called again only while already Scanning, so new regions take effect without scanning
        // outside a Wi-Fi place.
        if (wifiBeaconRegionMap.isEmpty()) {
            wifiScanner.stop();
        } else if (driverState == State.Scanning) {
            wifiScanner.start(scanMode);
        }
    }

    private void startMonitoringWifiRegions() {
        // Every previously monitored region is removed before the new set is added, so beacons
        // dropped from the data are no longer reported.
        for(WifiRegion oldRegion : wifiScanner.getMonitoredRegions()) {
            wifiScanner.removeRegionForMonitoring(oldRegion);
        }
        for (WifiBeaconRegion wifiRegion : wifiBeaconRegionMap.values()) {
            wifiScanner.addRegionForMonitoring(wifiRegion.getWifiRegion());
        }
    }

    private void extractWifiRegions(ProximityData proximityData) {
        List<Beacon> currentBeacons = proximityData.getBeacons();

        // A null beacon list leaves the map empty, which makes update stop the scanner.
        if (currentBeacons == null) {
            return;
        }

        for (Beacon beacon : currentBeacons) {
            addIfWifiBeacon(beacon);
        }
    }

    private void addIfWifiBeacon(Beacon beacon) {
        String provider = beacon.getProvider();
        // A null provider fails both comparisons, so that beacon is skipped.
        if(provider != null) {provider = provider.toLowerCase();}
        if( WIFI_BEACON_PROVIDER.equals(provider) || WIFI_BEACON_PROVIDER_ALT.equals(provider)){

            MLog.d("Start monitoring Wi-Fi beacon-region " + beacon.getId());

            WifiBeaconRegion region = new WifiBeaconRegion(beacon);
            // The key is the beacon id, which is also the WifiRegion id, so onEnterWifiRegion can
            // map a scanner region back to its beacon. A duplicate id replaces the earlier entry.
            wifiBeaconRegionMap.put(region.getId(), region);

            trackPlaceFromWifiBeacon(beacon);
        }
    }

    private void trackPlaceFromWifiBeacon(Beacon beacon) {
        MOCAPlace place = beacon.getPlace();
        // By now the region is already in the map and will be monitored. Its place never joins
        // wifiEnabledPlaces, though, so it cannot start the scanner by itself.
        if(place == null) {
            MLog.e("****** Wi-Fi Driver ******\n" +
                    "You need to associate a Place to the Wi-Fi beacon \""+beacon.getName()+"\",\n" +
                    "otherwise it won't be detected.\n" +
                    "Fix it by going here: https://console.vendor.example/#places");
            return;
        }
        // The set keeps one entry per place, even when several Wi-Fi beacons share it.
        wifiEnabledPlaces.add(place);
    }

    @Override
    public ProximityEventListener getEventsListener() {
        return eventsListener;
    }

    @Override
    public void setEventsListener(ProximityEventListener eventsListener) {
        this.eventsListener = eventsListener;
    }

    // ****************************
    // * Wi-Fi Scanner List Events *
    // ****************************

    @Override
    public void onEnterWifiRegion(WifiRegion wifiRegion) {
        String linkId = wifiRegion.getId();

        // Regions that are not in the current data are ignored, as are readings below the
        // threshold. With a threshold of -80, an RSSI of -85 is dropped, while -80 and -75 pass.
        if (    !wifiBeaconRegionMap.containsKey(linkId) ||
                wifiRegion.getRSSI() < wifiRegion.getDetectionThreshold()) {
            return;
        }

        Beacon beacon = wifiBeaconRegionMap.get(linkId).getBeacon();

        // Wi-Fi gives no distance estimate, so every accepted detection is reported as Far with
        // accuracy 1.0. The previous proximity comes from the beacon's own state history.
        BeaconState state = getBeaconStateForWifi(wifiRegion);
        beacon.updateState(state);

        eventsListener.didBeaconProximityChange(
                beacon,
                beacon.getPreviousProximity(),
                beacon.getProximity());
        // A campaign run is requested on every accepted enter event, with the beacon's resource
        // key.
        eventsListener.onRunCampaign(beacon.getResourceKey());
    }

    private BeaconState getBeaconStateForWifi(WifiRegion wifiRegion) {
        return new BeaconState.Builder()
                .rssi(wifiRegion.getRSSI())
                .accuracy(1.0)
                .proximity(MOCAProximity.Far).build();
    }

    @Override
    public void onError(WifiScanner.Error error, String message) {
        // Errors and warnings are only logged; the scanner and the driver state are left as they
        // are.
        MLog.e(message);
    }

    @Override
    public void onWarning(WifiScanner.Warning warning, String message) {
        MLog.w(message);
    }

    // ****************
    // Proximity Events
    // ****************

    @Override
    public void didEnterPlace(MOCAPlace place) {
        // Only Stopped blocks entry, so a driver that is initialized but never started (null
        // state) still reacts.
        if (driverState == State.Stopped) {
            return;
        }

        // Places without Wi-Fi beacons are ignored. Entering a tracked place again calls start
        // again and leaves the set unchanged.
        if (wifiEnabledPlaces.contains(place)) {
            wifiPlacesCurrentlyInside.add(place);
            wifiScanner.start(scanMode);
            driverState = State.Scanning;
            MLog.d("Enter wifi-beacon-enabled place. Starting Wifi Scanner...");
        }
    }

    @Override
    public void didExitPlace(MOCAPlace place) {
        // Leaving an untracked place still reaches the empty check, so it stops the scanner
        // whenever no tracked place is held.
        if(wifiPlacesCurrentlyInside.contains(place)) {
            wifiPlacesCurrentlyInside.remove(place);
        }
        // Scanning stops only when no tracked Wi-Fi place is left. The state then returns to
        // Started, unless the driver was stopped.
        if (wifiPlacesCurrentlyInside.isEmpty()) {
            wifiScanner.stop();
            if (driverState != State.Stopped) {
                driverState = State.Started;
            }
        }
    }

    /**
     * These range, zone and data callbacks are part of the listener interface; this driver only
     * acts on place enter and exit.
     */
    @Override
    public void didEnterRange(MOCABeacon beacon, MOCAProximity proximity) {
        // Do nothing
    }

    @Override
    public void didBeaconProximityChange(MOCABeacon beacon, MOCAProximity previousProximity, MOCAProximity currentProximity) {
        // Do nothing
    }

    @Override
    public void didExitRange(MOCABeacon beacon) {
        // Do nothing
    }

    @Override
    public void didEnterZone(MOCAZone zone) {
        // do nothing
    }

    @Override
    public void didExitZone(MOCAZone zone) {
        // do nothing
    }

    @Override
    public void didLoadedBeaconsData(List<MOCABeacon> beacons) {

    }

    /**
     * No custom trigger names are handled here.
     */
    @Override
    public boolean handleCustomTrigger(String triggerName) {
        return false;
    }

	/**
	 * Pairs a MOCA Beacon with the WifiRegion built from it, so scanner events can be traced back
	 * to the beacon.
	 */
	private class WifiBeaconRegion {

        // Links the Wi-Fi Region with the Beacon data from MOCA
        private final Beacon beacon;
        private final WifiRegion wifiRegion;
        private final String id;

        WifiBeaconRegion(@NonNull Beacon beacon) {
            this.beacon = beacon;
            this.id = beacon.getId();
            // A beacon without a place gets an empty venue name.
            String venueName = beacon.getPlace() != null ? beacon.getPlace().getName() : "";
            int thresholdForBeacon = getThresholdForBeacon(beacon);

            // The beacon code must be non-null, because it is lowercased here and stored as the
            // BSSID.
            wifiRegion = new WifiRegion.Builder(beacon.getId())
                    .setBSSID(beacon.getCode().toLowerCase()) // Code == BSSID
                    .setSSID(beacon.getName())
                    .setVenueName(venueName)
                    .setMinDetectionThreshold(thresholdForBeacon)
                    .build();
        }

        // The beacon description holds the detection threshold; falls back to -100
        private int getThresholdForBeacon(Beacon beacon) {
            // Integer.parseInt throws NumberFormatException on a null or non-numeric description,
            // so "abc" or null gives -100 with a log, while "-70" gives -70.
            int threshold = -100;
            try {
                threshold = Integer.parseInt(beacon.getDescription());
            } catch (NumberFormatException e) {
                MLog.e("Wifi Beacon \""+beacon.getName()+"\" Detection Threshold is invalid using defaults");
            }
            return threshold;
        }

        public String getId() { return id; }

        @NonNull
        WifiRegion getWifiRegion() { return wifiRegion; }

        @NonNull
        public Beacon getBeacon() { return beacon; }
    }
}
