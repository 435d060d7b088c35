/*
 * Static entry point of the SDK. A synchronized initializeSDK loads the asset properties into a
 * MOCAConfig, builds a LibContext and runs its start(). start() creates the storage, trackers,
 * instance, observers and managers, and starts the services the config turns on. The static
 * libContext is the state every other method shares; until initialization succeeds they return
 * null or false, or log and return. LibContext also listens for the app moving to the foreground
 * or background and turns these into session begin and end on the instance.
 */
package com.dortaro.moca;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;

import com.dortaro.moca.admin.RemoteAdmin;
import com.dortaro.moca.core.ApplicationState;
import com.dortaro.moca.core.Instance;
import com.dortaro.moca.core.MOCAContext;
import com.dortaro.moca.core.Permissions;
import com.dortaro.moca.core.Profile;
import com.dortaro.moca.core.StorageManager;
import com.dortaro.moca.indoor.IndoorManager;
import com.dortaro.moca.location.GeoManager;
import com.dortaro.moca.proximity.BluetoothStateObserver;
import com.dortaro.moca.proximity.ProximityData;
import com.dortaro.moca.proximity.ProximityManager;
import com.dortaro.moca.push.PushManager;
import com.dortaro.moca.reco.RecoClient;
import com.dortaro.moca.reco.core.RecoManager;
import com.dortaro.moca.services.SyncService;
import com.dortaro.moca.switches.Switchboard;
import com.dortaro.moca.trackers.EventTracker;
import com.dortaro.moca.trackers.ProfileTracker;
import com.dortaro.moca.utils.AppObserver;
import com.dortaro.moca.utils.NetworkUtils;
import com.dortaro.moca.utils.logger.MLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's facade. {@link #initializeSDK(Application)} reads MOCA.properties from the app's
 * assets, builds the library context with its managers, starts the session and the switched-on
 * services, and schedules the periodic syncs.
 */
public final class MOCA {

    /**
     * Returned by getVersion and written into the log line after a successful initialization.
     */
    private static final String VERSION = "1.0";

    /**
     * Null until initializeSDK succeeds, and set back to null when it fails; the getters below
     * check it and answer null rather than throwing.
     */
    private static LibContext libContext;

    private MOCA() {
    }

    /**
     * Initializes the SDK once; later calls are ignored.
     * @return true when the SDK is ready
     */
    public static synchronized boolean initializeSDK(Application app) {
        // The class lock is held here, so a second thread calling at the same time waits and then
        // returns true at once through this check.
        if (initialized()) {
            return true;
        }
        try {
            Properties props = new Properties();
            // The file is read from the app's assets; a missing or unreadable file throws
            // IOException and ends in the catch below with false.
            InputStream in = app.getAssets().open(MOCAConfig.CONFIG_FILE);
            try {
                props.load(in);
            } finally {
                // Closing in finally releases the asset stream even when load throws on malformed
                // input.
                in.close();
            }
            MOCAConfig config = new MOCAConfig(props);
            // Both values must be present before any manager is built.
            if (config.getAppKey() == null || config.getAppSecret() == null) {
                throw new MOCAException(MOCAException.ErrorCode.InvalidConfiguration, "moca.APP_KEY and moca.APP_SECRET must be set in " + MOCAConfig.CONFIG_FILE);
            }
            MLog.setLogLevel(app, config.getLogLevel());
            // libContext must be assigned before start() runs, because start() calls
            // MOCA.hasLocationPermissions, which reaches the application through this static
            // field.
            libContext = new LibContext(app, config);
            libContext.start();
            MLog.i("MOCA SDK %s initialized", VERSION);
            return true;
        } catch (IOException | RuntimeException e) {
            // Any failure here, including one thrown from start(), discards the half-built
            // context, so initialized() stays false and a later call starts again from scratch.
            MLog.e("MOCA SDK initialization failed: " + e.getMessage());
            libContext = null;
            return false;
        }
    }

    /**
     * Waits while another thread initializes the SDK, so a caller never sees it ready before its
     * instance exists.
     */
    public static synchronized boolean initialized() {
        // Both checks are needed: a failed initialization leaves libContext null, and a context
        // whose start() has not yet passed the trackers is still Starting.
        return libContext != null && libContext.getState() == LibContext.LibState.Ready;
    }

    public static LibContext getLibContext() {
        return libContext;
    }

    public static Application getApplication() {
        // These getters read the field without taking the class lock and return null before
        // initialization.
        return libContext != null ? libContext.getApplication() : null;
    }

    public static Context getApplicationContext() {
        Application app = getApplication();
        return app != null ? app.getApplicationContext() : null;
    }

    public static MOCAConfig getConfig() {
        return libContext != null ? libContext.getConfig() : null;
    }

    public static String getAppKey() {
        return libContext != null ? libContext.getAppKey() : null;
    }

    public static String getAppSecret() {
        return libContext != null ? libContext.getAppSecret() : null;
    }

    public static String getVersion() {
        return VERSION;
    }

    public static String getPackageName() {
        Application app = getApplication();
        return app != null ? app.getPackageName() : null;
    }

    /**
     * Permission that guards the SDK's broadcasts to the host app.
     */
    public static String getMOCAPermission() {
        // The package name prefixes the permission, e.g. com.example.app gives
        // com.example.app.permission.MOCA; before initialization the prefix is the text null, so
        // call it only once the SDK is set up.
        return getPackageName() + ".permission.MOCA";
    }

    public static MOCAInstance getInstance() {
        return libContext != null ? libContext.getInstance() : null;
    }

    public static MOCAUser getUser() {
        MOCAInstance instance = getInstance();
        return instance != null ? instance.getUser() : null;
    }

    public static MOCAProximityService getProximityService() {
        return libContext != null ? libContext.getProximityManager() : null;
    }

    public static Location getLastKnownLocation() {
        LibContext ctx = libContext;
        // The field is read once into a local so the null check and the use see the same context.
        Instance instance = ctx != null ? ctx.getInstance() : null;
        return instance != null ? instance.getLastLocation() : null;
    }

    public static boolean hasLocationPermissions() {
        Context context = getApplicationContext();
        // Either fine or coarse location permission is enough; without an application context the
        // answer is false.
        return context != null
                && (Permissions.hasFineLocationPermission(context) || Permissions.hasCoarseLocationPermission(context));
    }

    public static boolean proximityEnabled() {
        ProximityManager pm = libContext != null ? libContext.getProximityManager() : null;
        // True only when the manager exists, is switched on and is running.
        return pm != null && pm.getEnabled() && pm.isRunning();
    }

    /**
     * Switches the proximity service (beacons, places, campaigns) on or off.
     */
    public static void setProximityEnabled(boolean enabled) {
        // Before initialization nothing is started or stopped; the call is only logged.
        if (!initialized()) {
            MLog.w("MOCA SDK not initialized. setProximityEnabled ignored");
            return;
        }
        if (enabled) {
            libContext.switchboard().proximity().safeStart();
        } else {
            libContext.switchboard().proximity().safeStop();
        }
    }

    /**
     * Switches location tracking and geofences on or off.
     */
    public static void setGeoTrackingEnabled(boolean enabled) {
        // Like setProximityEnabled, but for geo tracking; this is the way to start it after a
        // location permission is granted later, because start() skipped it without one.
        if (!initialized()) {
            MLog.w("MOCA SDK not initialized. setGeoTrackingEnabled ignored");
            return;
        }
        if (enabled) {
            libContext.switchboard().geoTracking().safeStart();
        } else {
            libContext.switchboard().geoTracking().safeStop();
        }
    }

    public static void performFetchWithCallback(MOCACallback<ProximityData> callback) {
        if (!initialized()) {
            // Without an initialized SDK the callback fails at once, on the caller's thread, with
            // the Unknown error code.
            callback.failure(new MOCAException(MOCAException.ErrorCode.Unknown, "MOCA SDK not initialized"));
            return;
        }
        libContext.getProximityManager().fetchAsync(callback);
    }

    public static boolean track(String verb, String category, String item) {
        // The && short-circuits, so before initialization the tracker is never touched and the
        // result is false; after it, the tracker's own result is returned.
        return initialized() && libContext.getTracker().trackCustom(verb, category, item);
    }

    public static boolean track(String verb, String category, String item, long value) {
        return initialized() && libContext.getTracker().trackCustom(verb, category, item, value);
    }

    /**
     * A recommendation client for the category; null unless the recommendation service is on.
     */
    public static RecoClient createRecoClient(String category) {
        // Before initialization there is no manager to ask, so the answer is null.
        if (!initialized()) {
            return null;
        }
        return libContext.getRecoManager().createClient(category);
    }

    /**
     * The library context: the application, the configuration and every manager of the SDK.
     */
    public static class LibContext implements MOCAContext, AppObserver.Listener {

        /**
         * Starting from construction until start() has built the storage and trackers; Ready from
         * then on, even while the remaining managers are still being created.
         */
        public enum LibState {
            Starting,
            Ready
        }

        private final Application app;
        private final MOCAConfig config;
        private LibState state = LibState.Starting;

        /**
         * Each manager stays null until start() assigns it.
         */
        private StorageManager storageManager;
        private EventTracker tracker;
        private ProfileTracker profileTracker;
        private Instance instance;
        private AppObserver appObserver;
        private BluetoothStateObserver bluetoothObserver;
        private GeoManager geoManager;
        private ProximityManager proximityManager;
        private PushManager pushManager;
        private RecoManager recoManager;
        private IndoorManager indoorManager;
        private RemoteAdmin admin;
        private Switchboard switchboard;

        /**
         * Only keeps the application and the config; nothing is built until start() runs.
         */
        LibContext(Application app, MOCAConfig config) {
            this.app = app;
            this.config = config;
        }

        /**
         * Builds the managers in the order they need each other, starts the services the
         * configuration switches on and schedules the syncs. A session begins each time the app
         * comes to the foreground.
         */
        void start() {
            storageManager = StorageManager.getOrCreateInstance(this);
            storageManager.start();
            tracker = EventTracker.getInstance(this);
            profileTracker = new ProfileTracker(this);
            // ready from here on: the instance schedules its tag sync only in a ready SDK; other
            // threads see it ready once initializeSDK has returned (initialized() waits for it)
            state = LibState.Ready;
            instance = Instance.getOrCreateInstance(this);
            appObserver = new AppObserver(app);
            appObserver.registerListener(this);
            bluetoothObserver = new BluetoothStateObserver(app);
            // GeoManager is created only when Google location services exist, so getGeoManager can
            // return null and callers must check it.
            if (GeoManager.isGoogleLocationServicesAvailable(app)) {
                geoManager = GeoManager.getInstance(this);
            }
            proximityManager = ProximityManager.getInstance(this);
            pushManager = new PushManager(this);
            recoManager = RecoManager.getInstance(this);
            indoorManager = IndoorManager.getOrCreateInstance(this);
            admin = RemoteAdmin.getInstance(this);
            switchboard = new Switchboard(this);

            // Each service starts only when its config flag is on.
            if (config.isEventTrackingEnabled()) {
                switchboard.eventTracking().safeStart();
            }
            if (config.isProximityServiceEnabled()) {
                switchboard.proximity().safeStart();
            }
            // Geo tracking also needs a location permission at this moment; without one it stays
            // off until setGeoTrackingEnabled(true).
            if (config.isGeoTrackingEnabled() && hasLocationPermissions()) {
                switchboard.geoTracking().safeStart();
            }
            if (config.isRecoServiceEnabled()) {
                recoManager.start();
            }
            // Push registration starts only when a GCM sender is configured.
            if (config.getGcmSender() != null) {
                pushManager.startGcm();
            }
            // Both periodic syncs are scheduled on every start, whichever services are switched
            // on.
            SyncService sync = new SyncService(this);
            sync.scheduleProximitySyncTask();
            sync.scheduleRecoSyncTask();
        }

        public LibState getState() {
            return state;
        }

        @Override
        public Application getApplication() {
            return app;
        }

        @Override
        public MOCAConfig getConfig() {
            return config;
        }

        @Override
        public String getAppKey() {
            return config.getAppKey();
        }

        @Override
        public String getAppSecret() {
            return config.getAppSecret();
        }

        public String getGcmSender() {
            return config.getGcmSender();
        }

        @Override
        public Instance getInstance() {
            return instance;
        }

        @Override
        public Profile getProfile() {
            return instance.getCurrentProfile();
        }

        public StorageManager getStorageManager() {
            return storageManager;
        }

        @Override
        public EventTracker getTracker() {
            return tracker;
        }

        @Override
        public ProfileTracker getProfileTracker() {
            return profileTracker;
        }

        @Override
        public ProximityManager getProximityManager() {
            return proximityManager;
        }

        @Override
        public RecoManager getRecoManager() {
            return recoManager;
        }

        @Override
        public GeoManager getGeoManager() {
            return geoManager;
        }

        @Override
        public PushManager getPushManager() {
            return pushManager;
        }

        @Override
        public IndoorManager getIndoorManager() {
            return indoorManager;
        }

        @Override
        public Switchboard switchboard() {
            return switchboard;
        }

        public RemoteAdmin getAdmin() {
            return admin;
        }

        public AppObserver getAppObserver() {
            return appObserver;
        }

        public BluetoothStateObserver getBluetoothObserver() {
            return bluetoothObserver;
        }

        /**
         * Valid only after start() has created the observer; before that appObserver is null.
         */
        public boolean isApplicationInForeground() {
            return appObserver.isInForeground();
        }

        public ApplicationState getApplicationState() {
            // Derived from the observer's foreground flag, so there is no third state.
            return isApplicationInForeground() ? ApplicationState.Foreground : ApplicationState.Background;
        }

        public Activity getTopLevelActivity() {
            return appObserver.getTopActivity();
        }

        /**
         * Data goes to the cloud only while the device is online.
         */
        public boolean canTransmitData() {
            return NetworkUtils.hasInternetConnection();
        }

        @Override
        public void onEnterForeground() {
            instance.beginSession();
        }

        @Override
        public void onEnterBackground(long duration) {
            // The duration is divided by 1000 with integer division, so 65400 becomes 65 and
            // anything under 1000 ends the session with length 0.
            instance.endSessionWithLength(duration / 1000);
        }

        /**
         * Individual activity changes need no handling here; only foreground and background
         * transitions drive the session.
         */
        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }
    }
}
