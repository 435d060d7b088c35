package com.dortaro.moca.location.indoortracker;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCAIndoorClient;
import com.dortaro.moca.MOCAPlace;
import com.dortaro.moca.drivers.nao.NaoProximityWrapper;
import com.dortaro.moca.drivers.nao.NaoUtils;
import com.dortaro.moca.indoor.IndoorLocationDriver;
import com.dortaro.moca.proximity.BaseProximityEventListener;
import com.dortaro.moca.proximity.LocationProvider;
import com.dortaro.moca.proximity.Place;
import com.dortaro.moca.proximity.ProximityData;
import com.dortaro.moca.proximity.ProximityManager;
import com.dortaro.moca.utils.logger.MLog;
import com.polestar.naosdk.api.external.NAOERRORCODE;
import com.polestar.naosdk.api.external.NAOException;
import com.polestar.naosdk.api.external.NAOServicesConfig;
import com.polestar.naosdk.api.external.NAOSyncListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wrapper for NAO geofencing and locations services
 */
public class NaoClient extends BaseProximityEventListener implements IndoorLocationDriver, NAOSyncListener {
    /**
     * The option value must be a Boolean, because it is cast directly.
     */
    public static final String NAO_LAZY_START_KEY = "nao.lazyStart";

    /**
     * There is one instance per process. The context passed on the first creation is the one kept.
     */
    private static NaoClient instance;
    private List<IndoorLocationClient> indoorLocationClients = new CopyOnWriteArrayList<>();
    private List<WeakReference<NaoProximityWrapper>> proximityClients = new CopyOnWriteArrayList<>();
    private String naoApiKey;

    public String getNaoApiKey() {
        return naoApiKey;
    }
    private Place currentIndoorPlace;

    /**
     * Kept in entry order, so after leaving the current place the most recently entered remaining
     * place takes over.
     */
    private List<Place> placesCurrentlyInside = new ArrayList<>();
    private final MOCA.LibContext libContext;
    private boolean started;

    /**
     * Private constructor, should be instantiated via getOrCreateInstance method
     */
    private NaoClient(MOCA.LibContext context) {
        // Only logs. Construction goes ahead even if MOCA is not initialized.
        if (!MOCA.initialized()) {
            MLog.e("Cannot start MOCAIndoorLocationTracker, MOCA SDK not initialized");
        }

        this.libContext = context;

        // add this object to listen to MOCA proximity events
        final ProximityManager proximityManager = context.getProximityManager();
        // Registered here and removed in close(). Enter and exit events drive the indoor clients.
        if (proximityManager != null) {
            // listen to "outside geofence" events in order to start/stop NAO Indoor client
            proximityManager.addEventListener(this);
        }
    }

    /**
     * Getter for singleton instance. Must be with the same context instance.
     *
     * @return instance of NaoClient
     */
    public static NaoClient getOrCreateInstance(final MOCA.LibContext context) {
        if (instance == null) {
            instance = new NaoClient(context);
        }
        return instance;
    }

    /**
     * Sync data with Nao
     *
     * @param syncListener NAO sync listener, or null to use the NaoClient instance as default listener
     */
    public void syncFromNaoCloud(@Nullable NAOSyncListener syncListener) {
        // With no usable key (null, empty or "emulator"), nothing is synced.
        if (naoApiKey == null || "".equals(naoApiKey) || "emulator".equals(naoApiKey)) {
            // no usable key (missing, empty or emulator mode): nothing to sync
            return;
        }

        if (!this.libContext.canTransmitData()) {
            MLog.e("Cannot start Nao Sync: \"WiFi only\" activated or not internet available");
            return;
        }

        if (!isAvailable()) {
            return;
        }

        // A null listener falls back to this instance, which only logs the result.
        final NAOSyncListener listener = (syncListener == null) ? this : syncListener;
        // new Handler() binds to the calling thread's Looper, so callers need a thread that has
        // one. The sync runs 3000 ms later.
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // if no NAO Listener provided, then we use NaoClient as the listener
                    NAOServicesConfig.getNaoContextOrThrow().synchronizeData(naoApiKey, listener);
                } catch (NAOException e) {
                    // A failure is only logged. No retry is scheduled.
                    MLog.e("Nao Sync failed while getting Nao Context, " + e.getMessage());
                }
            }
        };

        // launch after 3s
        new Handler().postDelayed(task, 3000);
    }

    // --------------------------- //
    // --------- IndoorLocationDriver --------- //
    // --------------------------- //

    /**
     * Check if the NAO SDK is available to use
     */
    @Override
    public boolean isAvailable() {
        return NaoUtils.isNaoAvailable();
    }


    /**
     * Start the client to emit events
     */
    @Override
    public void start() {
        // started is set only when NAO is available. Both create methods require it.
        if (isAvailable()) {
            started = true;
        } else {
            MLog.v("Nao client can't start");
        }
    }

    /**
     * Stop NaoClient to emit events, no callbacks to clients will happen
     */
    @Override
    public void close() {
        // stop listening to MOCA proximity events
        final ProximityManager proximityManager = libContext.getProximityManager();
        // Unregisters first so no new enter or exit events arrive while tearing down.
        if (proximityManager != null) {
            proximityManager.removeEventListener(this);
        }
        // Clients are told of the exit before the lists are cleared. After clearing they can no
        // longer be reached.
        notifyExitIndoorGeofence();
        indoorLocationClients.clear();
        proximityClients.clear();
        placesCurrentlyInside.clear();
        started = false;
        instance = null;
    }

    @Nullable
    @Override
    public MOCAIndoorClient createIndoorLocationClient(@NonNull final MOCAIndoorClient.Listener listener,
                                                       final Map<String, Object> options) {
        if (!started) {
            MLog.e("Cannot create Indoor Client. You must start Nao client first.");
            return null;
        }
        if (!isAvailable()) {
            return null;
        }

        // Lazy start defaults to false when the options are null or omit the key.
        boolean lazyStartArgument = getLazyStartArgument(options);

        final IndoorLocationClient client = new IndoorLocationClient(listener, this.libContext.getApplication(), this,
                lazyStartArgument);
        // Copy-on-write lists let clients be added or removed, for example through close(), while
        // a notification loop iterates over a snapshot.
        indoorLocationClients.add(client);
        MLog.d("Number of Indoor clients: " + indoorLocationClients.size());
        return client;
    }

    /**
     * Creates NAO Proximity client for Nao distance estimation
     * @param listener Indoor listener to newly created NaoProximityWrapper
     * @return NaoProximityWrapper, or NULL if it cannot be created (client not started or NAO SDK not available)
     */
    @Nullable
    public NaoProximityWrapper createProximityClient(@NonNull BaseNaoProximityEventsListener listener) {
        if (!started) {
            MLog.e("Cannot create NAO proximity client. You must start Nao client first.");
            return null;
        }
        if (!isAvailable()) {
            return null;
        }

        final NaoProximityWrapper proximityWrapper = new NaoProximityWrapper(libContext, listener);
        // Kept only weakly, so this registry does not keep wrappers alive. Collected ones are
        // skipped when notifying.
        WeakReference<NaoProximityWrapper> weakRef = new WeakReference<>(proximityWrapper);
        proximityClients.add(weakRef);
        return proximityWrapper;
    }

    private boolean getLazyStartArgument(Map<String, Object> options) {

        if (options == null) {
            return false;
        }

        Object argument = options.get(NAO_LAZY_START_KEY);
        if (argument != null) {
            return (Boolean) argument;
        } else {
            return false;
        }
    }

    /**
     * Enter a place that has indoor location, try to start location handles
     */
    private void notifyEnterIndoorGeofence(final LocationProvider.LocationType locType) {
        // notify clients for free tracking
        for (final IndoorLocationClient client : indoorLocationClients) {
            // Each client ignores the call if it still cannot create its handles.
            client.onEnterIndoorPlace();
        }
        // notify for proximity clients for getting distance
        for (final WeakReference<NaoProximityWrapper> ref : proximityClients) {
            final NaoProximityWrapper prox = ref.get();
            if (prox != null) {
                prox.onEnterIndoorPlace(locType);
            }
        }
    }

    /**
     * Exited from indoor place, try to stop location handles
     */
    private void notifyExitIndoorGeofence() {
        for (final IndoorLocationClient client : indoorLocationClients) {
            client.onExitIndoorPlace();
        }

        for (final WeakReference<NaoProximityWrapper> ref : proximityClients) {
            final NaoProximityWrapper prox = ref.get();
            if (prox != null) {
                prox.onExitIndoorPlace();
            }
        }
    }

    void removeIndoorClient(IndoorLocationClient client) {
        indoorLocationClients.remove(client);
        MLog.d("Number of Indoor clients:" + indoorLocationClients.size());
    }

    //  MOCA PROXIMITY CALLBACK METHODS
    @Override
    public void didEnterPlace(final MOCAPlace mocaPlace) {
        final Place place = (Place) mocaPlace;

        // Only places with indoor location are recorded. Removing any other place in
        // didExitPlace() changes nothing.
        if (place.hasIndoorLocation()) {
            // Start NAO to listen for indoor location
            currentIndoorPlace = place;
            placesCurrentlyInside.add(place);

            final LocationProvider.LocationType type =
                    place.getLocationProvider().getLocationType();

            // notify clients that an indoor geofence has been entered:
            // location driver will be started or proximity driver will be updated
            if ((naoApiKey != null) && started) {
                // The place is recorded in every case, but clients are notified only once a key is
                // known and the client is started.
                notifyEnterIndoorGeofence(type);
            }
        }
    }

    @Override
    public void didExitPlace(final MOCAPlace mocaPlace) {
        final Place place = (Place) mocaPlace;

        placesCurrentlyInside.remove(place);

        // Stop NAO handle... we left the indoor location
        if (place.equals(currentIndoorPlace)) {

            // notify to all NAO clients
            for (final IndoorLocationClient naoClient : indoorLocationClients) {
                // Indoor clients are told of the exit even if another indoor place is still
                // occupied, then of entering it. Proximity clients are told only when none remains.
                naoClient.onExitIndoorPlace();
            }

            if (!placesCurrentlyInside.isEmpty()) {

                // Example: inside [A, B, C], leaving C makes B current.
                int index = placesCurrentlyInside.size() - 1;
                currentIndoorPlace = placesCurrentlyInside.get(index);

                if ((naoApiKey != null) && started) {
                    for (final IndoorLocationClient naoClient : indoorLocationClients) {
                        naoClient.onEnterIndoorPlace();
                    }
                }

            } else {

                currentIndoorPlace = null;

                // notify proximity client
                notifyExitIndoorGeofence();
            }

        }

    }

    // --------------- //
    // NAO SDK METHODS //
    // --------------- //

    /**
     * Gets called by Nao SDK after correct data synchronization
     */
    @Override
    public void onSynchronizationSuccess() {
        MLog.d("NAO SDK Synchronized OK");
    }

    /**
     * Gets called by Nao SDK after incorrect data synchronization
     */
    @Override
    public void onSynchronizationFailure(NAOERRORCODE errorcode, String message) {
        MLog.e("NAO SDK failed: " + message);
    }

    /**
     * Called by Core with stored configuration
     * @param proximityData proximity configuration holding the NAO access key
     */
    public void update(final ProximityData proximityData) {
        // The key may be null. Syncs are then skipped and enter notifications are suppressed.
        this.naoApiKey = NaoUtils.getAccessKey(proximityData);
    }
}
