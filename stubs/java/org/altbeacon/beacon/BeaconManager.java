/*
 * One shared manager records scan settings, regions and notifiers, but nothing reads them to scan,
 * so no notifier is ever called.
 */
package org.altbeacon.beacon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/*
 * Plain stand-in for the AltBeacon Android Beacon Library (BLE beacon scanning), which no registry serves: only the members this project calls.
 * Keeps the scan settings, the monitored and ranged regions and the notifiers; binding connects
 * the consumer at once. There is no BLE scanner behind it, so no region is ever entered.
 */
public class BeaconManager {

    private static BeaconManager instance;
    private static long regionExitPeriod;

    private final List<BeaconParser> parsers = new ArrayList<>();
    private final Set<Region> monitored = new CopyOnWriteArraySet<>();
    private final Set<Region> ranged = new CopyOnWriteArraySet<>();
    private final Set<MonitorNotifier> monitorNotifiers = new CopyOnWriteArraySet<>();
    private final Set<RangeNotifier> rangeNotifiers = new CopyOnWriteArraySet<>();
    private final Set<BeaconConsumer> consumers = new CopyOnWriteArraySet<>();
    private long foregroundScanPeriod;
    private long foregroundBetweenScanPeriod;
    private long backgroundScanPeriod;
    private long backgroundBetweenScanPeriod;
    private boolean backgroundMode;
    private boolean regionStatePersistence = true;

    public static synchronized BeaconManager getInstanceForApplication(Context context) {
        if (instance == null) {
            instance = new BeaconManager();
        }
        return instance;
    }

    public static void setRegionExitPeriod(long periodMs) {
        regionExitPeriod = periodMs;
    }

    public List<BeaconParser> getBeaconParsers() {
        return parsers;
    }

    public void setRegionStatePersistenceEnabled(boolean enabled) {
        regionStatePersistence = enabled;
    }

    public void setForegroundScanPeriod(long ms) {
        foregroundScanPeriod = ms;
    }

    public void setForegroundBetweenScanPeriod(long ms) {
        foregroundBetweenScanPeriod = ms;
    }

    public void setBackgroundScanPeriod(long ms) {
        backgroundScanPeriod = ms;
    }

    public void setBackgroundBetweenScanPeriod(long ms) {
        backgroundBetweenScanPeriod = ms;
    }

    public void setBackgroundMode(boolean background) {
        backgroundMode = background;
    }

    public boolean getBackgroundMode() {
        return backgroundMode;
    }

    /**
     * Empty here; the library sends the new periods to its scanning service.
     */
    public void updateScanPeriods() throws RemoteException {
    }

    /**
     * Unlike the library, no scanning service is bound: the consumer's onBeaconServiceConnect is
     * just posted to the main thread, and skipped if unbind came first.
     */
    public void bind(final BeaconConsumer consumer) {
        if (consumers.add(consumer)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (consumers.contains(consumer)) {
                        consumer.onBeaconServiceConnect();
                    }
                }
            });
        }
    }

    public void unbind(BeaconConsumer consumer) {
        consumers.remove(consumer);
    }

    public void addMonitorNotifier(MonitorNotifier notifier) {
        monitorNotifiers.add(notifier);
    }

    public void addRangeNotifier(RangeNotifier notifier) {
        rangeNotifiers.add(notifier);
    }

    public void startMonitoringBeaconsInRegion(Region region) throws RemoteException {
        monitored.add(region);
    }

    public void stopMonitoringBeaconsInRegion(Region region) throws RemoteException {
        monitored.remove(region);
    }

    public void startRangingBeaconsInRegion(Region region) throws RemoteException {
        ranged.add(region);
    }

    public void stopRangingBeaconsInRegion(Region region) throws RemoteException {
        ranged.remove(region);
    }

    public Collection<Region> getMonitoredRegions() {
        return new ArrayList<>(monitored);
    }
}
