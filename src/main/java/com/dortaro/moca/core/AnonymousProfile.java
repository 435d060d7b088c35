/*
 * Keeps the per-instance analytics profile: automatic device and app properties, custom
 * properties, tags, beacon and place visit histories, commerce lists and the last known location.
 * getOrCreateInstanceProfile first tries to rebuild everything from the StorageManager containers.
 * Any failure, or stored auto properties without an entity id, makes it build a fresh profile with
 * default counters instead. Both paths end in updateProperties, which refreshes the device and app
 * values and writes the auto properties back. Setters and event handlers change the in-memory
 * containers first and then usually queue an asynchronous write to storage.
 */
package com.dortaro.moca.core;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCACallback;
import com.dortaro.moca.MOCAException;
import com.dortaro.moca.core.cart.Cart;
import com.dortaro.moca.core.history.BeaconHistory;
import com.dortaro.moca.core.history.BeaconHistoryCollection;
import com.dortaro.moca.core.history.PlaceHistory;
import com.dortaro.moca.core.history.PlaceHistoryCollection;
import com.dortaro.moca.core.history.PurchaseHistory;
import com.dortaro.moca.core.history.TagCollection;
import com.dortaro.moca.core.history.ViewHistory;
import com.dortaro.moca.utils.AdSupport;
import com.dortaro.moca.utils.NetworkUtils;
import com.dortaro.moca.utils.SystemInfo;
import com.dortaro.moca.utils.geo.GeoHashUtils;
import com.dortaro.moca.utils.logger.MLog;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AnonymousProfile implements Profile {

	/**
	 * Storage container names: auto properties, custom properties, and the beacon and place
	 * history collections keyed by beacon or place id.
	 */
	private final static String _autoContainer = "profile";
	private final static String _customContainer = "custom-profile";

	private final static String _hBeaconsContainer = "hbeacons";
	private final static String _hPlacesContainer = "hplaces";

	private final String instanceId;
	private StorageManager storage;

	/**
	 * Auto properties, mostly keyed by Dimension; replaced wholesale by loadProperties when stored
	 * data is valid.
	 */
	private PropertyContainer props;
	private PropertyContainer customProps;

	private TagCollection tags;
    private TagCollection cloudTags;

	private BeaconHistoryCollection hBeacons;
	private PlaceHistoryCollection hPlaces;

	@NonNull
    private final Cart cart;

	@NonNull
    private final ItemSet wishList;

	@NonNull
    private final ItemSet favList;

	@NonNull
    private final PurchaseHistory purchaseHistory;

	@NonNull
    private final ViewHistory viewHistory;

    private Location lastLocation;

	/**
	 * Every sub-store is named by instanceId plus a suffix, so two instances never share stored
	 * carts, lists or histories.
	 */
	private AnonymousProfile(@NonNull String instanceId, @NonNull MOCA.LibContext libCtx) {
		this.instanceId = instanceId;
        this.storage = libCtx.getStorageManager();

		props = new PropertyContainer();
		customProps = new PropertyContainer();

		tags = new TagCollection(Dimension.TAGS.name(), libCtx);
        cloudTags = new TagCollection(Dimension.INSTANCE_CLOUD_TAGS.name(), libCtx);

		hBeacons = BeaconHistoryCollection.newCollection();
		hPlaces = PlaceHistoryCollection.newCollection();

		cart = new Cart(instanceId + "-cart", libCtx);
		wishList = new ItemSet(ItemSet.ListType.WishList, instanceId + "-wishlist", libCtx);
		favList = new ItemSet(ItemSet.ListType.FavList, instanceId + "-favlist", libCtx);
		purchaseHistory =  new PurchaseHistory(instanceId + "-purchase-history", libCtx);
		viewHistory =  new ViewHistory(instanceId + "-view-history", libCtx);

        lastLocation = null;
	}

	/**
	 * Never returns null: a missing or unreadable stored profile falls back to a new one.
	 */
	protected static AnonymousProfile getOrCreateInstanceProfile(@NonNull String instanceId,
																 @NonNull MOCA.LibContext libCtx) {
		final AnonymousProfile profile = loadProfile(instanceId, libCtx);
		if (profile == null) {
			// create new profile
			return createNew(instanceId, libCtx);
		}
        else {
            return profile;
        }
	}

	private static AnonymousProfile createNew(@NonNull String instanceId,
											  @NonNull MOCA.LibContext libCtx) {
		// Initial defaults must be set before updateProperties so the first persist writes them
		// along with the device values.
		final AnonymousProfile profile = new AnonymousProfile(instanceId, libCtx);
		profile.initAutoProperties();
		profile.updateProperties();

		return profile;
	}

	private static AnonymousProfile loadProfile(@NonNull String instanceId,
												@NonNull MOCA.LibContext libCtx) {
		// Any exception from any loader is caught here, so a partly corrupt store yields a fresh
		// profile rather than a crash.
		try {
			final AnonymousProfile profile = new AnonymousProfile(instanceId, libCtx);

            // Without valid stored auto properties the profile counts as never created, and
            // nothing else is loaded.
            if (!profile.loadProperties()) {
                return null;
            }

			profile.loadCustomProperties();
			profile.tags.loadOrEmpty();
            profile.cloudTags.loadOrEmpty();
			profile.loadBeaconHistory();
			profile.loadPlaceHistory();
            profile.loadLastLocation();
			profile.cart.loadOrEmpty();
			profile.wishList.loadOrEmpty();
			profile.favList.loadOrEmpty();
			profile.viewHistory.loadOrEmpty();
			profile.purchaseHistory.loadOrEmpty();

            // Refreshes the device and app values, which may have changed since the profile was
            // saved.
            profile.updateProperties();

            return profile;
		}
		catch (Exception e) {
			MLog.e("Load anonymous profile failed. Recovering...", e);
			return null;
		}
	}

	/**
	 * Counters start at 0 and timestamps and USER_ID start as null, so later increments and reads
	 * find defined keys.
	 */
	private void initAutoProperties() {
		props.setProperty(Dimension.TYPE, "instance");
		props.setProperty(Dimension.ENTITY_ID, instanceId);
		props.setProperty(Dimension.APP_KEY, MOCA.getAppKey());
		props.setProperty(Dimension.BIRTHDAY, System.currentTimeMillis());
		props.setProperty(Dimension.SESSION, 0L);
		props.setProperty(Dimension.SESSION_LENGTH, 0L);
		props.setProperty(Dimension.SUM_SESSION_LENGTHS, 0L);
		props.setProperty(Dimension.PUSH_DISPLAYED, 0L);
		props.setProperty(Dimension.PUSH_OPENED, 0L);
		props.setProperty(Dimension.PUSH_RECEIVED, 0L);
		props.setProperty(Dimension.LAST_PUSH_T, null);
		props.setProperty(Dimension.LAST_ACTION_T, null);
		props.setProperty(Dimension.LAST_SESSION_T, null);
		props.setProperty(Dimension.USER_ID, null);
		props.setProperty(Dimension.AB_TEST_GROUP, createABTestingGroup());
	}

	/**
	 * Math.random() gives [0, 1), so the product is [0, 60); the cast truncates to 0..59 and the
	 * +1 shifts to 1..60. Example: 0.999 gives 59.94, then 59, then group 60.
	 */
	private int createABTestingGroup() {
		// Generate a random number between 1 and 60
		int randomInt = 1 + (int)(Math.random()*(60));
		return randomInt;
	}

	void updateProperties() {
		final long now = System.currentTimeMillis();

		// set auto properties
		props.setProperty(Dimension.TIMESTAMP, now);
		props.setProperty(Dimension.LOCAL_TIMESTAMP,
                SystemInfo.getLocalTimestampNow());
		props.setProperty(Dimension.MOCA_VERSION, MOCA.getVersion());
		props.setProperty(Dimension.APP_NAME, SystemInfo.getAppName());
		props.setProperty(Dimension.APP_VERSION, SystemInfo.getAppVersion());
		props.setProperty(Dimension.APP_BUNDLE_ID, SystemInfo.getAppBundleId());
		props.setProperty(Dimension.APP_VENDOR_ID, SystemInfo.getAppVendorId());
		props.setProperty(Dimension.PUSH_PROVIDER,
                SystemInfo.getPushProvider());
		props.setProperty(Dimension.DEVICE_ID, SystemInfo.getDeviceId());
		props.setProperty(Dimension.DEVICE_TYPE, SystemInfo.getDeviceType());
		props.setProperty(Dimension.DEVICE_MODEL,
                SystemInfo.getDeviceModel());
		props.setProperty(Dimension.DEVICE_NAME, SystemInfo.getDeviceName());
		props.setProperty(Dimension.SCREEN_WIDTH,
                SystemInfo.getScreenWidth());
		props.setProperty(Dimension.SCREEN_HEIGHT,
                SystemInfo.getScreenHeight());
		props.setProperty(Dimension.SCREEN_SCALE,
                SystemInfo.getScreenScale());
		props.setProperty(Dimension.OS, SystemInfo.getSystemName());
		props.setProperty(Dimension.OS_VERSION,
                SystemInfo.getSystemVersion());
		props.setProperty(Dimension.COUNTRY, SystemInfo.getCarrierCountry());
		props.setProperty(Dimension.LANG, SystemInfo.getLanguage());
		props.setProperty(Dimension.LOCAL_TIME_ZONE,
                SystemInfo.getLocalTimeZoneAbbreviation());
		props.setProperty(Dimension.CARRIER, SystemInfo.getCarrierName());
		props.setProperty(Dimension.CARRIER_COUNTRY,
                SystemInfo.getCarrierCountry());
		props.setProperty(Dimension.NETWORK_NAME,
                SystemInfo.getCurrentNetworkName());
		props.setProperty(Dimension.NETWORK_COUNTRY,
                SystemInfo.getCurrentNetworkCountry());
		props.setProperty(Dimension.WIFI_IP,
                SystemInfo.getCurrentWifiIPAddress());
		props.setProperty(Dimension.WIFI_NAME,
                SystemInfo.getCurrentWifiName());
		props.setProperty(Dimension.CONNECTIVITY,
                NetworkUtils.getCurrentConnectivity().name());
        props.setProperty(Dimension.LOCATION_STATUS,
                SystemInfo.getLocationStatus());
        props.setProperty(Dimension.PUSH_STATUS,
                SystemInfo.getPushStatus());

        // The ad id arrives through a callback, possibly after persistAutoProperties below has
        // already run, so the callback writes that one property to storage itself.
        AdSupport.getAdvertisingIdentifier(MOCA.getApplicationContext(), new MOCACallback<String>() {
            @Override
            public void success(String s) {
                props.setProperty(Dimension.AD_ID, s);
                storage.setPropertyAsync(_autoContainer, Dimension.AD_ID, s);
            }

            @Override
            public void failure(MOCAException e) {
                // do nothing
            }
        });

        // Writes the whole auto container, including values set in memory only by other methods
        // since the last write.
        persistAutoProperties();
	}

	/**
	 * @return True if properties were loaded successfully.
	 */
	private boolean loadProperties() throws IOException {
		final PropertyContainer propContainer = storage
				.loadProperties(_autoContainer);
		// Data counts as a saved profile only if it is non-empty and has ENTITY_ID, which
		// initAutoProperties always sets.
		if (propContainer.size() > 0
				&& propContainer.containsProperty(Dimension.ENTITY_ID)) {
			props = propContainer;
			return true;
		}

		return false;
	}

	private void loadCustomProperties() throws IOException {
		customProps = storage.loadProperties(_customContainer);
	}

	/**
	 * A null map gives an empty history. The map keys are not used; each history is rebuilt from
	 * its own stored properties.
	 */
	private void loadBeaconHistory() throws IOException {
		final BeaconHistoryCollection tempCollection = new BeaconHistoryCollection();
		final Map<String, PropertyContainer> tempMap = storage
				.loadCollection(_hBeaconsContainer);
		if (tempMap != null) {
			for (PropertyContainer prop : tempMap.values()) {
				final BeaconHistory beaconHistory = new BeaconHistory(prop);
				tempCollection.add(beaconHistory);
			}
		}
		hBeacons = tempCollection;
	}

	private void loadPlaceHistory() throws IOException {
		final PlaceHistoryCollection tempCollection = new PlaceHistoryCollection();
		final Map<String, PropertyContainer> tempMap = storage
				.loadCollection(_hPlacesContainer);
		if (tempMap != null) {
			for (PropertyContainer prop : tempMap.values()) {
				final PlaceHistory placeHistory = new PlaceHistory(prop);
				tempCollection.add(placeHistory);
		    }
        }
		hPlaces = tempCollection;
	}

    /**
     * Keys without a stored value are left out of the result, not mapped to null.
     */
    public Map<Dimension, Object> getPropertiesForKeys(Dimension... keys) {
        Map<Dimension, Object>  response = new HashMap<Dimension, Object>();

        for(Dimension key: keys) {
            String propKey = key.getName();
            if (props.containsProperty(propKey)) {
                response.put(key, props.getProperty(propKey));
            }
        }
        return response;
    }

	public long getLongProperty(Dimension property) {
		return props.getLongProperty(property, 0L);
	}

	public long getLongProperty(Dimension property, long defaultValue) {
		return props.getLongProperty(property, defaultValue);
	}

	public void setProperty(Dimension name, Object value) {
		setProperty(name, value, true);
	}

	/**
	 * With person false the value changes only in memory and reaches storage only at the next full
	 * persist of the auto container.
	 */
	public void setProperty(Dimension name, Object value, boolean person) {
		props.setProperty(name, value);
		if (person == true) {
			storage.setPropertyAsync(_autoContainer, name, value);
		}
	}

	/**
	 * The value is not checked or converted to a long; it is stored as given and persisted.
	 */
	public void setLongProperty(Dimension name, Object value) {
		setProperty(name, value, true);
	}

	public long getSessionNumber() {
		return props.getLongProperty(Dimension.SESSION, 0L);
	}

	public Date getBirthDay() {
		return props.getDateProperty(Dimension.BIRTHDAY, null);
	}

    @Override
	public TagCollection getCloudTags() {
		return cloudTags;
	}

    @Override
	public TagCollection getTags() {
		return tags;
	}

    @NonNull
    @Override
    public Cart getCart() {
        return cart;
    }

	@NonNull
	@Override
	public ItemSet getWishList() {
		return wishList;
	}

	@NonNull
	@Override
	public ItemSet getFavList() {
		return favList;
	}

	@Override
	public PurchaseHistory getPurchaseHistory() {
		return purchaseHistory;
	}

	@Override
	public ViewHistory getViewHistory() {
		return viewHistory;
	}

    /**
     * GEO_T, latitude and longitude are all required; if any is missing, lastLocation stays null.
     * Altitude, accuracy and speed are optional and applied only when present.
     */
    public void loadLastLocation() {

        lastLocation = null;


        final Long time = props.getLongProperty(Dimension.GEO_T);

        if (time == null) {
            return;
        }

        final Double lat = props.getDoubleProperty(Dimension.GEO_LATITUDE);

        if (lat == null) {
            return;
        }

        final Double lng = props.getDoubleProperty(Dimension.GEO_LONGITUDE);

        if (lng == null) {
            return;
        }

        final Location loc = new Location((String)null);
        loc.setTime(time);
        loc.setLatitude(lat);
        loc.setLongitude(lng);

        final Double altitude = props.getDoubleProperty(Dimension.GEO_ALTITUDE);
        if (altitude != null) {
            loc.setAltitude(altitude);
        }

        final Double accuracy = props.getDoubleProperty(Dimension.GEO_ACCURACY);
        if (accuracy != null) {
            loc.setAccuracy(accuracy.floatValue());
        }

        final Double speed = props.getDoubleProperty(Dimension.GEO_SPEED);
        if (speed != null) {
            loc.setSpeed(speed.floatValue());
        }

        lastLocation = loc;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * A null location is ignored and the previous one is kept. Otherwise each field is persisted
     * as its own property, together with a geohash and the current location status.
     */
    public void setLastLocation(@Nullable Location location) {

        if (location == null){
            return;
        }

        lastLocation = location;

        setProperty(Dimension.GEO_T, location.getTime(), true);
        setProperty(Dimension.GEO_LATITUDE, location.getLatitude(), true);
        setProperty(Dimension.GEO_LONGITUDE, location.getLongitude(), true);
        setProperty(Dimension.GEO_ALTITUDE, location.getAltitude(), true);
        setProperty(Dimension.GEO_SPEED, location.getSpeed(), true);
        setProperty(Dimension.GEO_HASH, GeoHashUtils.encode(location), true);
        setProperty(Dimension.GEO_ACCURACY, location.getAccuracy(), true);
        setProperty(Dimension.LOCATION_STATUS, SystemInfo.getLocationStatusEnabled(), true);
    }

	// --- registration ---

	public boolean setPushToken(String pushToken)
	{
		// Returns true only when the token really changes: "a" to "b" or "a" to null gives true,
		// while null to null or "a" to "a" gives false. The token is written in every case.
		boolean tokenChanged = false;

		String oldToken = getPushToken();

		// push token changed
		if (pushToken != null) {
			if (!pushToken.equals(oldToken)) {
				tokenChanged = true;
			}
		}
		else { // push token null, update profile
			if (oldToken != null) {
				tokenChanged = true;
			}
		}
		
		setProperty(Dimension.PUSH_TOKEN, pushToken, true);

		return tokenChanged;
	}

	public String getPushToken()
	{
		return props.getStringProperty(Dimension.PUSH_TOKEN);
	}

	public String getAdId(){return props.getStringProperty(Dimension.AD_ID);}

	// --- custom properties ---

	public void setCustomProperty(String name, Object value) {
		// Whitespace-only names such as "  " are rejected as well, since trim() leaves them empty.
		if (name == null || name.trim().length() == 0) {
			throw new IllegalArgumentException(
					"Custom property key must not be null or empty");
		}

		customProps.setProperty(name, value);
		storage.setPropertyAsync(_customContainer, name, value);
	}

	public Object getCustomProperty(String name) {
		return customProps.getProperty(name);
	}

	public Set<String> customPropertySet() {
		return customProps.propertySet();
	}

	public boolean containsCustomProperty(String name) {
		return customProps.containsProperty(name);
	}

	@Override
	public PropertyContainer getAllProperties() {
        // Works on a copy, so the stored containers are unchanged; custom values are put last and
        // win when a key appears in both.
        HashMap<String, org.msgpack.type.Value> _props = new HashMap<>(props.asValueMap());
        _props.putAll(customProps.asValueMap());
		return new PropertyContainer(_props);
	}

	@Override
	public PropertyContainer getAutoProperties() {
		return props;
	}

	@Override
	public PropertyContainer getCrmProperties() {
		// Always a new, empty container.
		return new PropertyContainer();
	}

	@Override
	public PropertyContainer getCustomProperties() {
		return customProps;
	}

	public Object getProperty(String name) {
		return props.getProperty(name);
	}

	public Set<String> propertySet() {
		return props.propertySet();
	}

	public boolean containsProperty(String name) {
		return props.containsProperty(name);
	}

	@Override
	public String toString() {
		final String autoStr = this.props.toString();
		final String customStr = this.customProps.toString();
		final String tagStr = this.tags.toString();
		final String cloudTagStr = this.cloudTags.toString();
		final String beaconHistStr = "/* ---- beacon history: " + hBeacons.size()
				+ " ---- */\n";
		final String placeHistStr = "/* ---- place history: " + hPlaces.size()
				+ " ---- */\n";
		return "AnonymousProfile {\n" + "/* ---- auto ---- */\n" + autoStr
				+ "/* ---- custom ---- */\n" + customStr + "/* ---- tags ---- */\n"
				+ tagStr + "/* ---- cloud tags ---- */\n" + cloudTagStr +
                beaconHistStr + placeHistStr + "\n}\n";
	}

	private void persistAutoProperties() {
		storage.setPropertiesAsync(_autoContainer, props);
	}

	private void updateDynamicProperties() {
	}

	/**
	 * Auto properties sit at the top level, while custom properties and tags are nested under the
	 * CUSTOM and TAGS keys. Cloud tags, histories and location fields other than the GEO_
	 * properties are not included.
	 */
	public PropertyContainer serialize() {
		updateDynamicProperties();
		final PropertyContainer result = new PropertyContainer();
		// auto properties
		result.putAll(props);
		// custom properties
		result.setProperty(Dimension.CUSTOM, customProps.asValueMap());
        // tags
		result.setProperty(Dimension.TAGS, tags.asValueMap());

		return result;
	}

	public void didEnterBeacon(String beaconId) {
		// Looks up the history for this id, creating an empty one on first contact.
		final BeaconHistory beaconHistory = hBeacons.getOrCreateHistoryById(beaconId);

        beaconHistory.enterRange();

        // Entry and exit are written only when the history reports that it needs saving; sighting
        // and action events below are always written.
        if (beaconHistory.shouldSave()) {
            storage.upsertCollectionObjectAsync(_hBeaconsContainer, beaconId, beaconHistory.serialize());
        }
    }

	public void didExitBeacon(String beaconId) {
		final BeaconHistory beaconHistory = hBeacons.getOrCreateHistoryById(beaconId);
        beaconHistory.exitRange();
        if (beaconHistory.shouldSave()) {

            storage.upsertCollectionObjectAsync(_hBeaconsContainer, beaconId, beaconHistory.serialize());
        }
	}

	public void didBeginSighting(String beaconId) {
		final BeaconHistory beaconHistory = hBeacons.getOrCreateHistoryById(beaconId);
		beaconHistory.beginSighting();
		storage.upsertCollectionObjectAsync(_hBeaconsContainer, beaconId, beaconHistory.serialize());
	}

	public void didEndSighting(String beaconId, double dwelltime) {
		final BeaconHistory beaconHistory = hBeacons.getOrCreateHistoryById(beaconId);
		// The cast truncates the dwell time toward zero, so 12.9 becomes 12.
		beaconHistory.endSighting((long) dwelltime);
		storage.upsertCollectionObjectAsync(_hBeaconsContainer, beaconId, beaconHistory.serialize());
	}

    public void didFiredAction(String beaconId) {
        final BeaconHistory beaconHistory = hBeacons.getOrCreateHistoryById(beaconId);
        beaconHistory.actionFired();
        storage.upsertCollectionObjectAsync(_hBeaconsContainer, beaconId, beaconHistory.serialize());

        // Update profile
        props.setProperty(Dimension.LAST_ACTION_T,
                Long.valueOf(System.currentTimeMillis()));

    }

	public void didEnterPlace(String placeId) {
		final PlaceHistory placeHistory = hPlaces.getOrCreateHistoryById(placeId);
		placeHistory.enterRange();
		storage.upsertCollectionObjectAsync(_hPlacesContainer, placeId, placeHistory.serialize());
	}

	public void didExitPlace(String placeId) {
		final PlaceHistory placeHistory = hPlaces.getOrCreateHistoryById(placeId);
		placeHistory.exitRange();
		storage.upsertCollectionObjectAsync(_hPlacesContainer, placeId, placeHistory.serialize());
	}

    public void didEnterZone(String placeId) {
        // no impl
    }

    public void didEnterLabel(String placeId) {
        // no impl
    }

    public void didExitZone(String placeId) {
        // no impl
    }

    public void didExitLabel(String placeId) {
        // no impl
    }

    public void didReceivedPush() {
        // Reads the current count, defaulting to 0, adds one and persists it, so a first push
        // stores 1.
        long count = getLongProperty(Dimension.PUSH_RECEIVED, 0) + 1;
        setLongProperty(Dimension.PUSH_RECEIVED, count);
    }

    public void didDisplayedPush(String pushId) {

        final long now = System.currentTimeMillis();

        // LAST_PUSH_T is kept in memory only, and LAST_ACTION_T changes only when a push id is
        // given.
        props.setProperty(Dimension.LAST_PUSH_T, Long.valueOf(now));

        long count = getLongProperty(Dimension.PUSH_DISPLAYED, 0) + 1;
        setLongProperty(Dimension.PUSH_DISPLAYED, count);

        if (pushId != null) {
            props.setProperty(Dimension.LAST_ACTION_T, Long.valueOf(now));
        }
    }

    public void didOpenedPush(String pushId) {

        long now = System.currentTimeMillis();

        // Both timestamps stay in memory; only the opened counter is persisted right away.
        props.setProperty(Dimension.LAST_PUSH_T, Long.valueOf(now));
        props.setProperty(Dimension.LAST_ACTION_T, Long.valueOf(now));

        long count = getLongProperty(Dimension.PUSH_OPENED, 0) + 1;
        setLongProperty(Dimension.PUSH_OPENED, count);
    }
}
