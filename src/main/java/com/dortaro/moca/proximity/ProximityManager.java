/*
 * Runs proximity sensing. It starts drivers, loaded by reflection, plus the geo manager, then
 * fetches proximity data from the cloud client and falls back to the local cache when the fetch
 * fails. Each new data set is installed by replacing the journey manager, pushing the data to the
 * drivers and geofences, and replaying events that arrived while no data existed. Driver and data
 * events pass through the inner listener, which forwards them to registered event listeners and
 * records them in the event and profile trackers. start only proceeds after MOCA is initialized,
 * and stop empties the driver map so that start can run again.
 */
package com.dortaro.moca.proximity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.location.Geofence;
import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCABeacon;
import com.dortaro.moca.MOCACallback;
import com.dortaro.moca.MOCAException;
import com.dortaro.moca.MOCAPlace;
import com.dortaro.moca.MOCAProximity;
import com.dortaro.moca.MOCAProximityService;
import com.dortaro.moca.MOCARegion;
import com.dortaro.moca.MOCARegionGroup;
import com.dortaro.moca.MOCARegionState;
import com.dortaro.moca.MOCAZone;
import com.dortaro.moca.drivers.nao.NaoUtils;
import com.dortaro.moca.location.GeoFenceTracker;
import com.dortaro.moca.location.GeoManager;
import com.dortaro.moca.location.indoortracker.NaoClient;
import com.dortaro.moca.proximity.campaign.Experience;
import com.dortaro.moca.proximity.campaign.JourneyManager;
import com.dortaro.moca.proximity.handler.ActionCentral;
import com.dortaro.moca.segments.Segment;
import com.dortaro.moca.segments.evaluation.Evaluator2;
import com.dortaro.moca.trackers.EventTracker;
import com.dortaro.moca.trackers.ProfileTracker;
import com.dortaro.moca.utils.logger.MLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProximityManager implements MOCAProximityService, GeoFenceTracker.Listener {

	/**
	 * isProximityAvailable reports true only when the device SDK level is at least this value and
	 * Bluetooth LE is present.
	 */
	private static final int MIN_API_VERSION = 19;

	/**
	 * These class names are loaded through Class.forName by startDriver and double as keys in
	 * _drivers; the geo manager key is only a map key because that object comes from the context,
	 * not from reflection.
	 */
	public static final String MOCA_DRIVER_CLASS = "com.dortaro.moca.drivers.MocaDriver";
	public static final String NAO_DRIVER_CLASS = "com.dortaro.moca.drivers.nao.NaoProximityDriver";
	public static final String WIFI_BEACON_DRIVER_CLASS = "com.dortaro.moca.drivers.wifi.WifiDriver";
	public static final String GEO_MANAGER_DRIVER_CLASS = "com.dortaro.moca.location.GeoManager";

	/**
	 * A non-empty map is how start detects that drivers are already running, and stop empties it.
	 */
	private final Map<String, ProximityDriver> _drivers = new HashMap<String, ProximityDriver>(); //Key = driver class name
	private boolean _enabled = true;
	private boolean _started = false;

	private final MOCA.LibContext _context;
	private final ActionCentral _actionCentral;
	private final EventTracker _eventTracker;
	private final ProfileTracker _profileTracker;
	private final ProximityClient _proximityClient;

	/**
	 * Stays null until the first non-null data reaches updateCurrentData, and that null is the
	 * signal used throughout to queue work instead of running it.
	 */
	private ProximityData _proximityData;
	/**
	 * Created together with each new _proximityData, and the previous instance is unsubscribed
	 * before it is dropped.
	 */
	private JourneyManager _journeyManager;
	private final EventDelegate _eventDelegate = new EventDelegate();
	private final ProximityEventListener _internalListener = new InternalEventListener();
	/**
	 * These four queues hold events received before any data was loaded; handlePendingEvents
	 * drains them, and the copy-on-write lists iterate over a snapshot while other threads add.
	 */
	private final Collection<Geofence> pendingOnEnterGeofences = new CopyOnWriteArrayList<Geofence>();
	private final Collection<Geofence> pendingOnExitGeofences = new CopyOnWriteArrayList<Geofence>();
	private final Collection<Intent> delayedActionQueue = new CopyOnWriteArrayList<Intent>();
	private final Collection<String> pendingClickedNotificationsQueue = new CopyOnWriteArrayList<String>();

	/**
	 * Returns a fresh manager on every call, since no instance is cached here, so callers must
	 * keep the one they use.
	 */
	public static ProximityManager getInstance(MOCA.LibContext context) {
		return new ProximityManager(context);
	}

	private ProximityManager(MOCA.LibContext context) {
		_context = context;
		_actionCentral = new ActionCentral(context);
		_eventTracker = context.getTracker();
		_profileTracker = context.getProfileTracker();
		_proximityClient = new ProximityClient(context);
	}

	public static boolean isProximityAvailable(Context context) {

		if (Build.VERSION.SDK_INT < MIN_API_VERSION) {
			MLog.w("Proximity is not supported prior to API " + MIN_API_VERSION + ". Method invocation will be ignored");
			return false;
		}
		else if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			MLog.w("Bluetooth Low Energy stack is not available");
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * Needs a public no-argument constructor on the driver class; initialize, listener and start
	 * run in that order before the driver is stored, so a failing driver is never put in the map
	 * and the remaining drivers still start.
	 */
	private ProximityDriver startDriver(final String className, final String config, final String driverName) {

		MLog.d(driverName + " driver starting...");

		try {
			final ProximityDriver driver = (ProximityDriver) Class.forName(className).newInstance();
			driver.initialize(_context, config);
			driver.setEventsListener(_internalListener);
			driver.start();
			_drivers.put(className, driver);

			MLog.i(driverName + " proximity driver started.");
			return driver;

		} catch (ClassNotFoundException e) {
			MLog.e("Start driver " + driverName + " failed. Class not found: " + e.getMessage());
			return null;
		} catch(Exception e) {
			MLog.e("Start driver " + driverName + " failed.", e);
			return null;
		}
	}

	public void start() {

		if (!_enabled) {
			return;
		}

		if (!MOCA.initialized()) {
			return;
		}

		// Already started; note that if no driver starts and there is no geo manager the map stays
		// empty, so a later call runs the whole sequence again, fetch included.
		if (!_drivers.isEmpty()){
			return;
		}

		if (isMocaDriverEnabled()) {
			startDriver(MOCA_DRIVER_CLASS, null, "MOCA");
		}
		if (isNaoEnabled()) {
			startDriver(NAO_DRIVER_CLASS, null, "NAO");
		}
		if (isWifiBeaconEnabled()) {
			startDriver(WIFI_BEACON_DRIVER_CLASS, null, "WIFI_BEACON");
		}
		// The geo manager is registered both as a geofence listener and as a driver, so stop and
		// updateDrivers handle it like the others.
		GeoManager geoManager = _context.getGeoManager();
		if (geoManager != null) {
			geoManager.addListener(this);
			_drivers.put(GEO_MANAGER_DRIVER_CLASS, geoManager);
		}

		// Runs before _started is set, and any synchronous exception from the fetch is logged
		// rather than aborting start.
		fetchOnStart();
		_started = true;
	}

	public boolean isRunning(){
		return _started;
	}

	private boolean isMocaDriverEnabled(){
		return _context.getConfig().isMocaDriverEnabled();
	}

	/**
	 * Throws instead of returning false when NAO is configured but its SDK is absent, and the
	 * exception propagates out of start and updateDrivers.
	 */
	private boolean isNaoEnabled() {
		final boolean enabled = _context.getConfig().getCustomBoolProperty("moca.CUSTOM_NAOMICRO_ENABLED", false);

		if (enabled) { //User is required a build with NAO support, enforce it by raising a verbose exception
			if (!NaoUtils.isNaoAvailable()) {
				throw new RuntimeException("Missing NAO SDK. Add it to your Gradle dependencies " +
							" or disable NAO Integration in the MOCA configuration");
			}
		}
		return enabled;
	}

	/**
	 * False both for class names never started and for drivers whose isRunning reports false.
	 */
	public boolean isDriverForClassNameRunning(String className) {
		ProximityDriver driver = _drivers.get(className);
		return (driver!= null && driver.isRunning());
	}

	private boolean isWifiBeaconEnabled() {
		return _context.getConfig().isWiFiBeaconEnabled();
	}

	/**
	 * The listener is removed first so that no geofence callback arrives during shutdown; each
	 * driver is stopped through safeStopDriver, so one failure does not leave the rest running.
	 */
	public void stop() {
		MLog.d("Stopping drivers");
		GeoManager geoManager = _context.getGeoManager();
		if (geoManager != null) {
			geoManager.removeListener(this);
		}
		for (ProximityDriver driver : _drivers.values()) {
			safeStopDriver(driver);
		}
		_drivers.clear();
		_started = false;
		MLog.d("Drivers stopped.");
	}

	private void safeStopDriver(ProximityDriver driver) {
		try {
			driver.stop();
		} catch (Exception e) {
			MLog.e("Stop driver failed, ignore & continue.", e);
		}
	}

	public void fetchAsync() {
		fetchAsync(null);
	}

	public void fetchAsync(@Nullable final MOCACallback<ProximityData> callback) {
		fetchAsync(false, callback);
	}

	public void forceFetchAsync(@Nullable final MOCACallback<ProximityData> callback) {
		fetchAsync(true, callback);
	}

	/**
	 * force is passed to the client unchanged; on success the data is installed before the
	 * caller's callback runs, so the callback already sees it through the getters.
	 */
	public void fetchAsync(boolean force, @Nullable final MOCACallback<ProximityData> callback) {
		if (!MOCA.initialized()) {
			MLog.w("Ignoring fetch campaign because MOCA SDK is not initialized");
			return;
		}

		_proximityClient.updateAndReturnLatestData(force, new MOCACallback<ProximityData>() {

			@Override
			public void success(final ProximityData newProximityData) {
				updateCurrentData(newProximityData);
				if (callback != null) {
					callback.success(newProximityData);
				}
			}

			@Override
			public void failure(final MOCAException e) {

				try {
					//Fall back to the locally cached proximity data
					if (e.getErrorCode() == MOCAException.ErrorCode.NoInternetConnection) {
						MLog.w("No internet. Using proximity data from local cache");
						updateCurrentData(_proximityClient.getLocalData());
					} else {
						MLog.e("Failed fetching proximity data from cloud. Using local data [KEEP]", e);
						updateCurrentData(_proximityClient.getLocalData());
					}

					//Even if cached proximity data is used, notify caller that fetchAsync() callback is in error
					if (callback != null) {
						// The caller still gets failure even though cached data may now be
						// installed.
						callback.failure(e);
					}

				} catch (Exception ex) {
					MLog.e("Handle fetchAsync failure error", ex);
				}
			}
		});
	}

	public ActionCentral getActionCentral() {
		return _actionCentral;
	}

	@Override
	@Deprecated
	public void setEventListener(@NonNull EventListener eventListener) {
		addEventListener(eventListener);
	}

	/**
	 * Replays didEnterPlace for every place already Inside, so a listener added late still sees
	 * the current state.
	 */
	public void addEventListener(@NonNull EventListener eventListener) {
		_eventDelegate.register(eventListener);
		notifyInsidePlaces(eventListener);
	}

	public void removeEventListener(@NonNull EventListener eventListener) {
		_eventDelegate.unregister(eventListener);
	}

	@Override
	public void setActionListener(ActionListener actionListener) {
		_actionCentral.setCustomListener(actionListener);
	}

	/**
	 *  Inform the listener about any region (place) we're already inside.
	 *  Useful when dynamically registering an event listener.
	 * @param eventListener the event listener to notify
     */
	private void notifyInsidePlaces(@NonNull EventListener eventListener) {
		final List<Place> insidePlaces = getPlacesCurrentlyInside();
		for (Place place : insidePlaces) {
			eventListener.didEnterPlace(place);
		}
	}

	@NonNull
	private List<Place> getPlacesCurrentlyInside() {
		final List<Place> places = new LinkedList<Place>();
		if (_proximityData == null) {
			return places;
		}
		for (Place place : _proximityData.getPlaces()) {
			if (place.getState() == MOCARegionState.Inside) {
				places.add(place);
			}
		}
		return places;
	}

	@Override
	public ActionListener getActionListener() {
		return _actionCentral.getCustomListener();
	}

	@Override
	public void setActionFilter(ActionFilter filter) {
		_actionCentral.setActionFilter(filter);
	}

	@Override
	public ActionFilter getActionFilter() {
		return _actionCentral.getActionFilter();
	}

	@Override
	public boolean getEnabled() {
		return _enabled;
	}
	@Override
	public void setEnabled(boolean enabled) {
		if (!enabled && _enabled) {
			stop();
		}
		_enabled = enabled;
	}

	/**
	 * Get the latest list of beacons downloaded from the MOCA cloud service.
	 * @return The latest list of beacons downloaded.
	 */
	@Override
	public List<MOCABeacon> getBeacons() {
		// Returns a copy so callers cannot change the loaded data's list, and an empty list when
		// nothing is loaded.
		if (_proximityData != null) {
			return new ArrayList<MOCABeacon>(_proximityData.getBeacons());
		}
		return new LinkedList<MOCABeacon>();
	}

	/**
	 * Get the latest list of places downloaded from the MOCA cloud service.
	 * @return The latest list of places downloaded.
	 */
	@Override
	public List<MOCAPlace> getPlaces() {
		if (_proximityData != null) {
			return new ArrayList<MOCAPlace>(_proximityData.getPlaces());
		}
		return new LinkedList<MOCAPlace>();
	}

	/**
	 * Get a list of available Experiences downloaded from the MOCA cloud service.
	 * This is useful if you do not want to use the MOCA-suggested interface to show them,
	 * but instead provide your own UI.
	 * @return A list of experiences
	 */
	public List<Experience> getExperiences() {
		if (_proximityData != null) {
			return new ArrayList<Experience>(_proximityData.getExperiences());
		}
		return new LinkedList<Experience>();
	}

	/**
	 * Get a list of available segments downloaded from the MOCA cloud service.
	 * @return A list of segments of type Segment
	 */
	public List<Segment> getSegments() {
		if (_proximityData != null) {
			return new ArrayList<>(_proximityData.getSegments());
		}
		return new LinkedList<>();
	}

	/**
	 * Current proximity data (beacons, places, zones etc.), or an empty instance if none is loaded yet
     */
	@NonNull
	public ProximityData getProximityData() {
		// When nothing is loaded, every call builds a new empty instance that is not stored.
		if (_proximityData != null) {
			return _proximityData;
		} else {
			return new ProximityData(_context);
		}
	}

	@Override
	public void onEnterGeofence(final Geofence geofence) {

		MLog.st();
		if (geofence == null) {
			return;
		}

		// The geofence request id is looked up as a place id, and ids that match no place are
		// ignored.
		final String newGeofenceId = geofence.getRequestId();
		if (newGeofenceId == null) {
            return;
        }

		//Proximity Data is not available. Enqueue, will be used when its available
		if (_proximityData == null) {
			MLog.i("On Enter Geofence -> Proximity Data not available. Operation queued.");
			pendingOnEnterGeofences.add(geofence);
			return;
		}

		final Place place = _proximityData.getResolver().getPlaceById(newGeofenceId);
		if (place != null) {
			MLog.i("Enter place geofence: " + place.getName());
			place.onEnterGeofence();
		}
	}

	@Override
	public void onExitGeofence(final Geofence geofence) {

		MLog.st();
		if (geofence == null) {
			return;
		}

		final String newGeofenceId = geofence.getRequestId();
		if (newGeofenceId == null) {
			return;
		}

		//Proximity Data is not available. Enqueue, will be used when its available
		if (_proximityData == null) {
			MLog.i("On Exit Geofence -> Proximity Data not available. Operation queued.");
			pendingOnExitGeofences.add(geofence);
			return;
		}

		final Place place = _proximityData.getResolver().getPlaceById(newGeofenceId);
		if (place != null) {
			MLog.i("Exit place geofence: " + place.getName());
			// Exiting the geofence also forces every zone of the place Outside, as zones are not
			// expected to stay Inside once the place geofence is left.
			place.setGeofenceOutside();
			place.setAllZonesToState(MOCARegionState.Outside);
		}
	}

	private void fetchOnStart() {
		try {
            fetchAsync();
		} catch (Exception e) {
			MLog.e("InitData Failed", e);
		}
	}

	/**
	 * Package-private, and called from both fetch callbacks. Null input is ignored, and data equal
	 * to the loaded set is skipped, so repeated fetches of unchanged data do not rebuild anything.
	 */
	void updateCurrentData(@Nullable ProximityData proximityData) {
		if (proximityData == null) {
			MLog.w("Proximity data no yet available. [NOP]");
			return;
		}
		if (_proximityData != null && _proximityData.equals(proximityData)) {
			MLog.d("Same proximity data, no changes.");
			return;
		}

		synchronized(this) {

			MLog.d("Proximity Manager: Loading proximity data.");

			// The old journey manager exists only if data was loaded before, and it is
			// unsubscribed so that it stops handling actions after replacement.
			if(_proximityData != null) {
				_journeyManager.unsubscribeAll();
			}

			_proximityData = proximityData;
			// Region events raised by the data itself then flow through the same internal listener
			// as driver events.
			_proximityData.setListener(_internalListener);
			_journeyManager = new JourneyManager(proximityData, _actionCentral);
			if (_eventDelegate != null) {
				_eventDelegate.didLoadedBeaconsData(getBeacons());
			}

			// Drivers are updated before the queued events are replayed, so the replayed geofences
			// resolve against the new data.
			updateDrivers(_proximityData);
			handlePendingEvents();
		}
	}

	private void updateDrivers(@NonNull ProximityData newProximityData) {

		// Drivers and the NAO client get new data only while proximity is enabled, but geofences
		// are refreshed in every case.
		if (MOCA.proximityEnabled()) {
			for (ProximityDriver driver : _drivers.values()) {
				driver.update(newProximityData, newProximityData.getResolver());
			}

			if (NaoUtils.isNaoAvailable()
					&& isNaoEnabled()) {

				NaoClient.getOrCreateInstance(_context).update(newProximityData);
			}
		}
		GeoManager geoManager = _context.getGeoManager();
        if (geoManager != null) {
		    geoManager.updateGeofences(newProximityData.getPlacesWithGeofence());
        }
	}

	/**
	 * Replays exits, then enters, then delayed actions, then clicked notifications. A place exited
	 * and entered during the wait therefore gets its enter applied last. Each queue is cleared
	 * after its loop.
	 */
	private void handlePendingEvents() {
		for (Geofence geofence : pendingOnExitGeofences) {
			onExitGeofence(geofence);
		}
		pendingOnExitGeofences.clear();

		for (Geofence geofence : pendingOnEnterGeofences) {
			onEnterGeofence(geofence);
		}
		pendingOnEnterGeofences.clear();

		for (Intent intent : delayedActionQueue) {
			handleDelayedActionTrigger(intent);
		}
		delayedActionQueue.clear();

		for (String actionId : pendingClickedNotificationsQueue) {
			handleActionFromClickedLocalNotification(actionId);
		}
		pendingClickedNotificationsQueue.clear();
	}

	/**
	 * The data check comes before the null check, so a null id is queued too and later yields
	 * false during replay. Returns true only when the action is found and dispatched, and false
	 * when queued.
	 */
	public boolean handleActionFromClickedLocalNotification(String actionId) {

		//Proximity Data is not available. Enqueue, will be used when its available
		if (_proximityData == null) {
			pendingClickedNotificationsQueue.add(actionId);
			return false;
		}

		if (actionId == null) {
			return false;
		}

		final Action action = _proximityData.findActionById(actionId);

		if (action == null) {
			MLog.w("Action from push not found: %s", actionId);
			return false;
		}
        MLog.d("Handling action from push: %s", actionId);
		_actionCentral.handleActionFromPush(action, Situation.PushClicked);
		return true;
	}

	/**
	 * Remote actions come in already built, so they are dispatched without the loaded data and
	 * never queued.
	 */
	public boolean handleActionFromClickedRemoteNotification(Action action) {

		if (action == null) {
			return false;
		}

		MLog.d("Handling action from remote push clicked");
		_actionCentral.handleActionFromPush(action, Situation.PushClicked);
		return true;
	}

	public void handleActionFromRemotePushReceived(@NonNull Action action) {
		MLog.d("Handling action from remote push received");
		_actionCentral.handleActionFromPush(action, Situation.RemotePushReceived);
	}

	/**
	 * Intents that arrive before data exists are queued and replayed through the new journey
	 * manager.
	 */
	public void handleDelayedActionTrigger(Intent intent) {

		if (_proximityData == null) {
			delayedActionQueue.add(intent);
			return;
		}

		_journeyManager.handleDelayedActionTrigger(intent);
	}

	@Override
	public boolean existsSegment(String segmentName) {
		return (_proximityData != null
				&& segmentName != null
				&& _proximityData.findSegmentByName(segmentName) != null);
	}

	/**
	 * Builds a new Evaluator2 for each call. A missing segment, null name, no data or any
	 * exception thrown during evaluation all give false.
	 */
	@Override
	public boolean acceptSegment(String segmentName) {
		try {
			if (_proximityData != null
				&& segmentName != null) {

				final Segment segment = _proximityData.findSegmentByName(segmentName);
				if (segment != null) {
					return segment.evaluate(new Evaluator2(_context));
				} else {
					MLog.w("Segment \"" + segmentName + "\" not found.");
				}
			}
		} catch (Exception e) {
			MLog.e("Evaluate segment failed. Assume NO and continue.", e);
		}
		return false;
	}

	/**
	 * Same as acceptSegment but looked up by id, and a missing segment is not logged.
	 */
	public boolean acceptSegmentId(String segmentId) {
		try {
			if (_proximityData != null
					&& segmentId != null) {

				final Segment segment = _proximityData.findSegmentById(segmentId);
				if (segment != null) {
					return segment.evaluate(new Evaluator2(_context));
				}
			}
		} catch (Exception e) {
			MLog.e("Evaluate segment failed. Assume NO and continue.", e);
		}
		return false;
	}

	/**
	 * Delegates straight to the loaded data, so call it only after data has been loaded.
	 */
	public void setExitRegionsIfNecessary() {
		_proximityData.setRegionsToOutsideAfterFired();
	}

	public void setExitWifiBeacons() {
		_proximityData.setWifiBeaconsToOutside();
	}

	public MOCAProximityService getService() {
		return this;
	}

	/**
	 * Set on each driver in startDriver and on each data set in updateCurrentData; it forwards
	 * events to registered listeners and records them in the trackers.
	 */
	private class InternalEventListener implements ProximityEventListener {

		@Override
		public void didEnterRange(MOCABeacon beacon, MOCAProximity proximity) {
			_eventDelegate.didEnterRange(beacon, proximity);
			_eventTracker.trackProximity("enter", beacon, proximity);
			_profileTracker.trackEnterBeacon(beacon.getId());

		}

		@Override
		public void didExitRange(MOCABeacon beacon) {
			_eventDelegate.didExitRange(beacon);
			_eventTracker.trackProximity("exit", beacon);
			_profileTracker.trackExitBeacon(beacon.getId());
		}

		@Override
		public void didBeaconProximityChange(MOCABeacon beacon,
                                             MOCAProximity currProximity, MOCAProximity newProximity) {
			_eventDelegate.didBeaconProximityChange(beacon, currProximity, newProximity);
		}

		@Override
		public void didBeginSighting(MOCABeacon beacon) {
			_profileTracker.trackBeginBeaconSighting(beacon.getId());
		}

		@Override
		public void didEndSighting(MOCABeacon beacon, double duration) {

			// Sightings shorter than 3 are not tracked; for example, 2.5 is dropped while 3.0
			// reaches both trackers.
			if (duration >= 3/* MIN_SIGHTING_TIME*/) {
				_eventTracker.trackEndProximitySighting(beacon, duration);
				_profileTracker.trackEndBeaconSighting(beacon.getId(), duration);
			}
		}

		@Override
		public void didEnterPlace(MOCAPlace place) {
			_eventDelegate.didEnterPlace(place);
			_profileTracker.trackEnterPlace(place.getId());
			_eventTracker.trackProximity("enter", place);
		}

		@Override
		public void didExitPlace(MOCAPlace place) {
			_eventDelegate.didExitPlace(place);
			_profileTracker.trackExitPlace(place.getId());
			_eventTracker.trackProximity("exit", place);
		}

		@Override
		public void didEnterZone(MOCAZone zone) {
			_eventDelegate.didEnterZone(zone);
			_profileTracker.trackEnterZone(zone.getId());
			_eventTracker.trackProximity("enter", zone);
		}

		@Override
		public void didExitZone(MOCAZone zone) {
			_eventDelegate.didExitZone(zone);
			_profileTracker.trackExitZone(zone.getId());
			_eventTracker.trackProximity("exit", zone);
		}

		/**
		 * Group entry and exit only reach the trackers and are not forwarded to registered event
		 * listeners.
		 */
		public void didEnterGroup(MOCARegionGroup regionGroup, MOCARegion playedFiringRegion) {
			_profileTracker.trackEnterGroup(regionGroup.getName());
			_eventTracker.trackProximity("enter", regionGroup);
		}

		public void didExitGroup(MOCARegionGroup regionGroup, MOCARegion playedFiringRegion) {
			_profileTracker.trackExitGroup(regionGroup.getName());
			_eventTracker.trackProximity("exit", regionGroup);
		}

		@Override
		public boolean handleCustomTrigger(String customDataJSON) {
			// The delegate's answer is returned as is to the driver or data that raised the
			// trigger.
			return _eventDelegate.handleCustomTrigger(customDataJSON);
		}

		@Override
		public void didLoadedBeaconsData(List<MOCABeacon> beacons) {
			_eventDelegate.didLoadedBeaconsData(beacons);
		}

		@Override
		public void onRunCampaign(@NonNull String uid) {
		}
	}
}
