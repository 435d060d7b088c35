package com.dortaro.moca.location.indoortracker;

import android.content.Context;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCAIndoorClient;
import com.dortaro.moca.core.MOCAContext;
import com.dortaro.moca.drivers.nao.NaoHelperService;
import com.dortaro.moca.drivers.nao.NaoLocationListenerAdapter;
import com.dortaro.moca.drivers.nao.NaoUtils;
import com.dortaro.moca.utils.logger.MLog;
import com.polestar.naosdk.api.external.NAOGeofencingHandle;
import com.polestar.naosdk.api.external.NAOLocationHandle;
import com.polestar.naosdk.api.external.TPOWERMODE;

/**
 * Lifecycle is start, stop, then close. close() is final: appContext becomes null and later calls
 * only log.
 */
public class IndoorLocationClient implements MOCAIndoorClient {

    private static final String TAG = "MOCAIndoorClient";

    private NaoClient naoManager;
    private Context appContext;
    private NaoLocationListenerAdapter listeners;
    private PowerMode powerMode;
    /**
     * indoorClientStarted records that the caller asked to start. naoHandleStarted records that
     * the eager start path ran or the lazy path started the geofencing handle.
     */
    private boolean indoorClientStarted = false;
    /**
     * In lazy mode the handles are started on entering an indoor place, not in start().
     */
    private final boolean lazyStart;
    private boolean naoHandleStarted = false;
    private NAOLocationHandle naoIndoorClient;
    private NAOGeofencingHandle naoGeofencingClient;

    /**
     * Constructor hidden from library client
     * @param clientListener This one will receive location updates and sync events from Nao SDK
     */
    IndoorLocationClient(Listener clientListener, Context context, NaoClient naoManager, boolean lazyDataTransmission) {
        this.naoManager = naoManager;

        // listeners needed for both location driver and task driver
        this.listeners = new NaoLocationListenerAdapter(this, clientListener);
        this.appContext = context;
        this.powerMode = PowerMode.HIGH;
        this.lazyStart = lazyDataTransmission;

        // The handles stay null if NAO is unavailable or no key is known. onEnterIndoorPlace()
        // tries again.
        this.initNaoHandle();
    }

    /**
     * Instantiate NAO client and geofencing client
     */
    private void initNaoHandle() {
        if (!NaoUtils.isNaoAvailable()) {
            MLog.e("Cannot start client, NAO SDK is not available");
            return;
        }
        if (naoIndoorClient != null) {
            // Don't instantiate nao handles twice
            return;
        }

        String key = naoManager.getNaoApiKey();
        if (key != null) {
            naoIndoorClient = new NAOLocationHandle(appContext, NaoHelperService.class, key, listeners, listeners);
            naoGeofencingClient = new NAOGeofencingHandle(appContext, NaoHelperService.class, key, listeners, listeners);
            // Data is synced as soon as the handles exist.
            sync();
        } else {
            MLog.e("Cannot start MOCA Indoor Client, no NAO Cloud " +
                    "key available. Please check your config in MOCA Console or contact support");
        }
    }

    @Override
    public void start() {

        // A closed client cannot be restarted.
        if (!isIndoorClientRunning()) {
            MLog.e("Indoor Location Client: You are calling start() on an already closed client");
            return;
        }

        if (indoorClientStarted) {
            MLog.w("Indoor client already started");
            return;
        }

        indoorClientStarted = true;

        // Eager mode starts only the geofencing handle here. The location handle is started
        // separately through startNaoIndoorHandle().
        if (!lazyStart) {
            if (naoIndoorClient != null && naoGeofencingClient != null) {
                startNaoGeofencingClient();
            }
            naoHandleStarted = true;
            MLog.d("MOCA Indoor Location Client started");
        }
    }

    /**
     * Start trying to calculate user's position. We must be under a Geofence (see geofencing handle)
     * */
    public void startNaoIndoorHandle() {
        if(naoIndoorClient == null) {
            return;
        }
        MLog.d("Starting NAO Location handle");
        naoIndoorClient.start();
    }

    /**
     * Stop trying to calculate user's position
     */
    public void stopNaoIndoorHandle() {
        if(naoIndoorClient == null) {
            return;
        }
        MLog.d("Stopping NAO Location handle");
        naoIndoorClient.stop();
    }

    /**
     * Start Nao geofencing handle
     */
    private void startNaoGeofencingClient() {
        if(naoGeofencingClient == null) {
            return;
        }
        MLog.d("Starting Nao Geofencing handle");
        naoGeofencingClient.start();
    }

    /**
     * Stop Nao geofencing handle
     */
    private void stopGeofencingClient() {
        if(naoGeofencingClient == null) {
            return;
        }
        MLog.d("Stopping Nao Geofencing Location handle");
        naoGeofencingClient.stop();
    }

    /**
     * Closed is marked by the null appContext that close() sets.
     */
    private boolean isIndoorClientRunning() {
        return appContext != null;
    }

    @Override
    public void stop() {
        if (!isIndoorClientRunning()) {
            MLog.e("Indoor Location Client: You are calling stop() on an already closed client");
            return;
        }
        if (naoHandleStarted) {
            if (naoIndoorClient != null && naoGeofencingClient != null) {
                stopNaoIndoorHandle();
                stopGeofencingClient();
            }
            naoHandleStarted = false;
        }
        // Always cleared, so start() can be called again after stop().
        indoorClientStarted = false;
    }

    @Override
    public void sync() {
        if (!isIndoorClientRunning()) {
            MLog.e("Indoor Location Client: You are calling sync() on an already closed client");
            return;
        }

        if (naoIndoorClient != null) {

            // sync through the NaoClient singleton
            MOCAContext context = MOCA.getLibContext();
            if (context != null) {
                // Syncs through the shared NaoClient, with this client's listeners receiving the
                // sync callbacks.
                NaoClient.getOrCreateInstance((MOCA.LibContext) context).syncFromNaoCloud(listeners);
            }
        }
    }

    @Override
    public PowerMode getPowerMode() {
        return powerMode;
    }

    @Override
    public void setPowerMode(PowerMode powerMode) {

        // Without handles the mode is not recorded, so getPowerMode() keeps its previous value
        // (HIGH by default).
        if (naoIndoorClient == null) {
            return;
        }

        this.powerMode = powerMode;
        // Any mode other than HIGH maps to LOW on both handles.
        if (powerMode == PowerMode.HIGH) {
            naoIndoorClient.setPowerMode(TPOWERMODE.HIGH);
            naoGeofencingClient.setPowerMode(TPOWERMODE.HIGH);
        } else {
            naoIndoorClient.setPowerMode(TPOWERMODE.LOW);
            naoGeofencingClient.setPowerMode(TPOWERMODE.LOW);
        }
    }

    @Override
    public void close() {
        if (!isIndoorClientRunning()) {
            MLog.e("Indoor Client already closed");
            return;
        }

        // stop if not stopped yet
        stop();

        // stop() must run first, because it uses the handles that are cleared below.
        this.naoManager.removeIndoorClient(this);
        this.naoManager = null;
        this.listeners = null;
        // From here on, isIndoorClientRunning() is false.
        this.appContext = null;

        this.naoIndoorClient = null;
        this.naoGeofencingClient = null;
    }

    /**
     * Entered an indoor place: create the NAO handles if needed and, in lazy start mode or when
     * the handles were just created, start the geofencing handle of a started client
     */
    public void onEnterIndoorPlace() {

        boolean handlesCreated = false;
        // The key may have arrived since construction, so handle creation is retried.
        if (naoIndoorClient == null) {
            // try to create native handles, in case we got the key just now from the server
            initNaoHandle();
            handlesCreated = naoIndoorClient != null;
        }

        if (naoIndoorClient == null) {
            // if the client is simply null
            // impossible to start anything
            return;
        }

        // Applies only in lazy mode, only to a client the caller started, and only if the handles
        // are not already started.
        if (this.lazyStart && this.indoorClientStarted && !this.naoHandleStarted) {
            this.startNaoGeofencingClient();
            this.naoHandleStarted = true;
        } else if (!this.lazyStart && this.indoorClientStarted && handlesCreated) {
            this.startNaoGeofencingClient();
        }
    }

    /**
     * Exited from indoor place. In lazy start mode, stop the NAO handles of a started client
     */
    public void onExitIndoorPlace() {
        if (naoIndoorClient == null) {
            return;
        }
        // Eager clients keep their handles running across exits. Only lazy, started clients stop
        // them.
        if (this.lazyStart && this.indoorClientStarted) {
            MLog.d("Lazy start indoor location client: stopping nao handles...");
            this.stopNaoIndoorHandle();
            this.stopGeofencingClient();
            this.naoHandleStarted = false;
        }
    }

}
