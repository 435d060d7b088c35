/*
 * Watches Wi-Fi scan results for access points whose BSSID matches a registered region, and
 * reports each match to a listener. start checks that scanning is possible, registers this object
 * as a receiver for scan-result broadcasts and holds a scan-only Wi-Fi lock. In active mode it
 * also requests a scan. Each results broadcast is matched against the monitored map, and in active
 * mode it schedules the next scan on a private handler thread, which closes the loop. stop
 * unregisters the receiver, cancels any pending scan and releases the lock.
 */
package com.dortaro.moca.drivers.wifi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.core.ApplicationState;
import com.dortaro.moca.utils.logger.MLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Wifi-Scanning to produce notifications when detect a Wifi Region.
 */
public class WifiScanner extends WakefulBroadcastReceiver {

    enum Warning {
        WIFI_RADIO_TURNED_OFF, // Radio turned off
    }

    enum Error {
        WIFI_SCANNING_CANNOT_START, // Cannot start wifi scanning operation. See 'Log' for details.
    }

    interface EventsListener {
        void onWarning(Warning warn, String msg);

        void onError(Error warn, String msg);

        void onEnterWifiRegion(WifiRegion wifiRegion);
    }

    public enum Mode {
        ACTIVE_SCANNING,
        PASSIVE_SCANNING,
    }

    /**
     * Delay between one results broadcast and the next scan request in active mode, picked from
     * the application state each time a scan is scheduled.
     */
    private static final long FOREGROUND_SCAN_FREQ_MS = 30 * 1000L;
    private static final long BACKGROUND_SCAN_FREQ_MS = 60 * 1000L;

    /**
     * In passive mode no scan is ever requested here, and only scan-result broadcasts from scans
     * started elsewhere on the device are processed.
     */
    private Mode mode = Mode.PASSIVE_SCANNING;

    /**
     * The application context from which the activity is launched.
     */
    private final Application application;

    private final WifiManager wifiManager;

    private WifiManager.WifiLock wifiLock;

    private Handler handler;

    /**
     * Held weakly, so this scanner does not keep the listener alive; every callback goes through
     * get().
     */
    private final WeakReference<EventsListener> statusListener;

    private Runnable wifiScanningRunnable;

    /**
     * Keyed by BSSID, so adding a second region with the same BSSID replaces the first.
     */
    private Map<String, WifiRegion> monitoredRegions = new HashMap<>();

    private boolean started = false;

    private final MOCA.LibContext libContext;

    /**
     * Initializer.
     */
    public WifiScanner(@NonNull MOCA.LibContext libContext, @NonNull EventsListener listener) {
        this.libContext = libContext;
        this.application = libContext.getApplication();
        this.statusListener = new WeakReference<>(listener);

        this.wifiManager = (WifiManager)application.getSystemService(Context.WIFI_SERVICE);

        // The handler thread is created once per scanner and reused across every start/stop cycle.
        createHandler();
    }

    /**
     * Start a handler that is used to deliver messages to.
     */
    private void createHandler() {
        //Create and start the wifi handler thread
        final HandlerThread wifiHandlerThread = new HandlerThread("WifiHandlerThread");
        wifiHandlerThread.start();

        //Retrieve the looper from the wifi handler thread
        Looper wifiLooper = wifiHandlerThread.getLooper();
        //Init the handler with the looper
        handler = new Handler(wifiLooper);
    }

    public void start(Mode mode) {
        if(started) {
            MLog.w("WiFi Scanner already started.");
            return;
        }

        // started stays false on this path, so a later start call can try again once the radio or
        // the scan-always setting changes.
        if(!canStartWifiScanning()) {
            statusListener.get().onWarning(Warning.WIFI_RADIO_TURNED_OFF,
                    "WiFi Radio is turned off. Scan always option is turned off");
            return;
        }

        started = true;
        this.mode = mode;

        // The receiver is registered before the first scan request so that its results broadcast
        // is not missed.
        registerIntentFilters();
        acquireWifiLock();

        MLog.d("Wifi Scanner started.");

        // Start the wifi scan loop
        if (mode == Mode.ACTIVE_SCANNING) {
            startWifiScanning();
        }
    }

    /**
     * The receiver is unregistered here; onReceive also drops broadcasts while started is false.
     */
    public void stop() {
        if (started) {
            application.unregisterReceiver(this);
        }

        if (wifiScanningRunnable != null) {
            handler.removeCallbacks(wifiScanningRunnable);
        }

        releaseWifiLock();

        started = false;
    }

    /**
     * The lock is created once and reused, and the isHeld check keeps repeated starts from
     * acquiring it more than once.
     */
    private void acquireWifiLock() {
        if (wifiLock == null) {
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_SCAN_ONLY, "mocaWifiLock");
        }
        if (!wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    private void releaseWifiLock() {
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    /**
     * Example: with Wi-Fi off on API 18 or later and scan-always on, this returns true; with Wi-Fi
     * off below API 18 it returns false without calling isScanAlwaysAvailable.
     */
    private boolean canStartWifiScanning() {
        if (!wifiManager.isWifiEnabled()) {
            // Wifi radio may be turned off, so if Wifi Scan Always Available option is turned on, then
            // scan is technically possible
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && wifiManager.isScanAlwaysAvailable();
        }

        return true;
    }

    /**
     * Call {@see WifiManager.startScan} API.
     */
    private void startWifiScanning() {
        // Launch wifi scan
        boolean scanInitiated = wifiManager.startScan();

        // A true result only means the request was accepted; the results arrive later through the
        // broadcast handled in onReceive.
        if (!scanInitiated) {
            // The scan could not be started
            statusListener.get().onError(Error.WIFI_SCANNING_CANNOT_START, "Unable to start scanning (wifiManager." +
                    "startScan() failed)");
        } else {
            // Scan launched.
            MLog.v("Wifi Scan launched.");
        }
    }

    private void registerIntentFilters() {
        registerWifiScanningReceiver();
    }

    // ==================== WIFI SCANNING ====================

    /**
     * Register a broadcast receiver to receive the Wifi scan results.
     */
    private void registerWifiScanningReceiver() {
        final IntentFilter wifiChangesFilter = new IntentFilter();
        wifiChangesFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        application.registerReceiver(this, wifiChangesFilter);
        MLog.v("Wifi Scanning Intent Action registered.");
    }

    public void addRegionForMonitoring(WifiRegion wifiRegion) {
        MLog.d("Start monitoring for wifi-beacon " + wifiRegion.getId());
        this.monitoredRegions.put(wifiRegion.getBssid(), wifiRegion);
    }

    public void removeRegionForMonitoring(WifiRegion wifiRegion) {
        MLog.d("Stop monitoring for Wifi-Beacon " + wifiRegion.getId());
        this.monitoredRegions.remove(wifiRegion.getBssid());
    }

    public Set<WifiRegion> getMonitoredRegions() {
        // Returns a new set, so callers who change it do not alter the monitored map.
        return new HashSet<>(monitoredRegions.values());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!started) {
            return;
        }

        String action = intent.getAction();

        MLog.v("Wifi Scanner received action: " + action);

        switch (action) {
            case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION: {
                // Wifi Scan results are available
                processScanResults(wifiManager.getScanResults());
                // In active mode the next scan is requested only after the previous results have
                // arrived.
                scheduleNextScan();
                break;
            }
            default: {
                MLog.e("Undeclared intent action received in WiFiScanner class: " + action);
                break;
            }
        }
    }

    private void scheduleNextScan() {
        if (mode == Mode.PASSIVE_SCANNING) return; // don't schedule if we are in passive mode

        // Cancelling the pending runnable keeps at most one scheduled scan, even when broadcasts
        // from other scans arrive in between.
        if (wifiScanningRunnable != null) {
            handler.removeCallbacks(wifiScanningRunnable);
        }

        final long scanDelayMs;
        // Example: in the Background state the next scan runs 60 s later; in any other state it
        // runs 30 s later.
        if (libContext.getApplicationState() == ApplicationState.Background) {
            scanDelayMs = BACKGROUND_SCAN_FREQ_MS;
        } else {
            scanDelayMs = FOREGROUND_SCAN_FREQ_MS;
        }

        wifiScanningRunnable = new Runnable() {
            @Override
            public void run() {
                startWifiScanning();
            }
        };

        // The runnable runs on the handler thread, so startWifiScanning is called there and not on
        // the thread that delivered the broadcast.
        handler.postDelayed(wifiScanningRunnable, scanDelayMs);
    }

    public void processScanResults(@Nullable List<ScanResult> scanResults) {
        // A null list is logged and dropped, while an empty list passes through and matches
        // nothing.
        if (scanResults == null) {
            MLog.e("Empty Scan results");
            return;
        }

        notifyRegionEnters(scanResults);
    }

    public void notifyRegionEnters(@NonNull List<ScanResult> scanResults) {
        for (ScanResult scanResult : scanResults) {
            MLog.v("WiFi Network in range. SSID: " + scanResult.SSID + " BSSID: " + scanResult.BSSID + "RSSI: " + scanResult.level);
            // Each matching result fires onEnterWifiRegion on every scan in which it appears, not
            // only the first time, and the region's RSSI is set to the latest level before the
            // callback.
            if (monitoredRegions.containsKey(scanResult.BSSID)) {
                WifiRegion wifiRegion = monitoredRegions.get(scanResult.BSSID);
                wifiRegion.setRSSI(scanResult.level);
                statusListener.get().onEnterWifiRegion(wifiRegion);
            }
        }
    }
}
