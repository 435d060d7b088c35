/*
 * Turns app, device, location, beacon and campaign activity into analytics events and queues them
 * in local storage for later upload. Most public methods read a fixed set of Dimension values from
 * the Instance with getPropertiesForKeys, add fields specific to the call, wrap the map with
 * Event.create under an internal name such as "_geo", "_proximity" or "_custom", and pass it to
 * track. track is the single gate: it stores the event only after start has set the running flag
 * and until stop clears it. Many builders catch any exception and report it as false, so callers
 * learn only whether an event was queued. CustomTrackBuilder collects properties one at a time and
 * sends them through the private custom path.
 */
package com.dortaro.moca.trackers;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCAAction;
import com.dortaro.moca.MOCABeacon;
import com.dortaro.moca.MOCAPlace;
import com.dortaro.moca.MOCAProximity;
import com.dortaro.moca.MOCARegionGroup;
import com.dortaro.moca.MOCAZone;
import com.dortaro.moca.core.ApplicationState;
import com.dortaro.moca.core.Dimension;
import com.dortaro.moca.core.Event;
import com.dortaro.moca.core.Instance;
import com.dortaro.moca.core.StorageManager;
import com.dortaro.moca.core.User;
import com.dortaro.moca.core.Verb;
import com.dortaro.moca.location.GeoSource;
import com.dortaro.moca.proximity.Action;
import com.dortaro.moca.proximity.Beacon;
import com.dortaro.moca.proximity.BeaconState;
import com.dortaro.moca.proximity.Situation;
import com.dortaro.moca.proximity.campaign.Experience;
import com.dortaro.moca.proximity.trigger.TriggerSource;
import com.dortaro.moca.services.SyncService;
import com.dortaro.moca.utils.geo.GeoHashUtils;
import com.dortaro.moca.utils.logger.MLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Callers get instances only through the static getInstance, because the constructor is private;
 * every method shares the library context for its data and storage.
 */
public class EventTracker {

    /**
     * Geohash precision in characters for the geo, tag, push, campaign action and TLM events; the
     * proximity methods call the two-argument encode instead.
     */
    private final static int GeoHashLength = 10;

    /**
     * Starts false, so every track call returns false and stores nothing until start is called.
     */
    private boolean _isRunning = false;
    private final MOCA.LibContext _libContext;

    /**
     * Keeps only the context; no scheduling or storage work happens until start.
     */
    private EventTracker(@NonNull MOCA.LibContext libContext) {
        _libContext = libContext;

    }

    /**
     * The flag is set before the upload task is scheduled, so the tracker still accepts events
     * even when scheduling throws and only the warning is logged.
     */
    public void start() {
        try {
            _isRunning = true;
            new SyncService(_libContext).scheduleUploadSyncTask();
        } catch (Exception e) {
            MLog.w("Can't start EventTracker schedulers");
        }
    }

    /**
     * Clears the flag and nothing else, so later track calls return false; the upload task
     * scheduled by start is left as it is.
     */
    public void stop() {
        _isRunning = false;
    }

    private Instance getInstance() { return _libContext.getInstance();}

    private StorageManager getStorage() { return _libContext.getStorageManager(); }


    public boolean isRunning() {
        return _isRunning;
    }

    /**
     * Builds a new tracker on every call, so each returned object has its own running flag and
     * needs its own start call.
     */
    public static EventTracker getInstance(@NonNull MOCA.LibContext libContext){
        return new EventTracker(libContext);
    }

    /**
     * Takes a snapshot of session, device, locale, status and campaign dimensions and queues it as
     * "_start_session"; any failure, including one from getPropertiesForKeys, gives false with no
     * log.
     */
    public boolean trackStartFirstSession() {
        try {
            Dimension[] dims = new Dimension[] { Dimension.SESSION_LENGTH,
                    Dimension.COUNTRY, Dimension.LANG,
                    Dimension.DEVICE_TYPE, Dimension.DEVICE_MODEL,
                    Dimension.CARRIER, Dimension.OS, Dimension.OS_VERSION,
                    Dimension.LOCATION_STATUS, Dimension.PUSH_STATUS,
                    Dimension.MOCA_VERSION,
                    Dimension.CAMPAIGN, Dimension.SOURCE, Dimension.DEVICE_NAME};

            Map<Dimension, Object> props =  getInstance().getPropertiesForKeys(dims);
            Event event = Event.create("_start_session", props);
            return track(event);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Uses the same dimension set as the session start but queues it under "_session", so the two
     * ends of a session carry comparable fields.
     */
    public boolean trackEndSession() {
        try {
            Dimension[] dims = new Dimension[] { Dimension.SESSION_LENGTH,
                    Dimension.COUNTRY, Dimension.LANG,
                    Dimension.DEVICE_TYPE, Dimension.DEVICE_MODEL,
                    Dimension.CARRIER, Dimension.OS, Dimension.OS_VERSION,
                    Dimension.LOCATION_STATUS, Dimension.PUSH_STATUS,
                    Dimension.MOCA_VERSION,
                    Dimension.CAMPAIGN, Dimension.SOURCE,
                    Dimension.DEVICE_NAME };

            Map<Dimension, Object> props = getInstance().getPropertiesForKeys(dims);
            Event event = Event.create("_session", props);
            return track(event);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Device and locale dimensions only, with no session, status or campaign fields; the referrer
     * string from the caller is added on top.
     */
    public boolean trackInstall(String installReferrer) {
        try {
            Dimension[] dims = new Dimension[] { Dimension.COUNTRY,
                    Dimension.LANG, Dimension.DEVICE_TYPE,
                    Dimension.DEVICE_MODEL, Dimension.CARRIER, Dimension.OS,
                    Dimension.OS_VERSION, Dimension.MOCA_VERSION, Dimension.DEVICE_NAME };
            Map<Dimension, Object> props = getInstance().getPropertiesForKeys(dims);
            // The map returned by getPropertiesForKeys must accept put; if it does not, the
            // exception is caught and the method returns false.
            props.put(Dimension.INSTALL_REFERRER, installReferrer);
            Event event = Event.create("_install", props);
            return track(event);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The user argument is not read; the event carries only its name, with no dimension
     * properties.
     */
    public boolean trackUserLogin(User user) {
        Event event = Event.create("_login");
        return track(event);
    }

    public boolean trackUserLogout(User user, long sessionId) {
        return false;
    }

    /**
     * location and geoSource must be non-null; a null one throws inside the try and turns into a
     * false return.
     */
    public boolean trackGeoLocation(Location location, GeoSource geoSource) {

        try {
            Dimension[] dims = new Dimension[] { Dimension.COUNTRY,
                    Dimension.LANG, Dimension.DEVICE_TYPE, };
            Map<Dimension, Object> props = getInstance().getPropertiesForKeys(dims);

            props.put(Dimension.GEO_T, location.getTime());
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            props.put(Dimension.GEO_LATITUDE, latitude);
            props.put(Dimension.GEO_LONGITUDE, longitude);
            props.put(Dimension.GEO_ALTITUDE, location.getAltitude());
            // Accuracy, speed and bearing are floats in Location and are widened here, so every
            // numeric geo reading in this event is stored as a double.
            props.put(Dimension.GEO_ACCURACY, (double) location.getAccuracy());
            props.put(Dimension.GEO_SPEED,     (double) location.getSpeed());
            // Ten characters of geohash, taken from the same latitude and longitude stored above,
            // so the hash always matches the raw coordinates.
            props.put(Dimension.GEO_HASH,      GeoHashUtils.encode(latitude,
                    longitude, GeoHashLength));
            props.put(Dimension.GEO_SOURCE, geoSource.getValue());
            props.put(Dimension.GEO_BEARING, (double) location.getBearing());

            ApplicationState appState = _libContext.getApplicationState();
            // The enum's position is stored, not its name, so reordering ApplicationState would
            // change the recorded values.
            props.put(Dimension.APP_STATE, appState.ordinal());
            Event geoEvent = Event.create("_geo", props);
            return track(geoEvent);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * action may be null, but the last known location is optional too: without one, the tag event
     * simply has no geo fields.
     */
    public boolean trackTag(String tagName, MOCAAction action, double value,
                            double delta) {

        try {

            Dimension[] dims = new Dimension[] { Dimension.COUNTRY,
                    Dimension.LANG, Dimension.DEVICE_TYPE,
                    Dimension.DEVICE_MODEL, Dimension.OS, Dimension.OS_VERSION };

            Map<Dimension, Object> props = getInstance().getPropertiesForKeys(dims);

            // The last location may be stale; its own fix time goes into GEO_T so the server can
            // tell how old it is.
            Location location = getInstance().getLastLocation();
            if (location != null) {
                props.put(Dimension.GEO_T, location.getTime());
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                props.put(Dimension.GEO_LATITUDE, latitude);
                props.put(Dimension.GEO_LONGITUDE, longitude);
                props.put(Dimension.GEO_ALTITUDE, location.getAltitude());
                props.put(Dimension.GEO_HASH, GeoHashUtils.encode(latitude,
                        longitude, GeoHashLength));
            }

            props.put(Dimension.TAG_NAME, tagName);
            props.put(Dimension.TAG_VALUE, value);
            props.put(Dimension.TAG_DELTA, delta);


            ApplicationState appState = _libContext.getApplicationState();
            props.put(Dimension.APP_STATE, appState.ordinal());

            // With an action, the tag is tied to its action id as EXPERIENCE and to its campaign
            // id as CAMPAIGN.
            if (action != null) {
                props.put(Dimension.EXPERIENCE, action.getActionId());
                props.put(Dimension.CAMPAIGN, action.getCampaignId());
            }

            Event tagEvent = Event.create("_tag", props);
            return track(tagEvent);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The application state comes from the caller rather than the library context, and it must be
     * non-null or the method returns false.
     */
    public boolean trackPush(boolean remote, String experienceId,
                             boolean opened, ApplicationState appState) {
        try {
            Location location = getInstance().getLastLocation();

            Dimension[] dims = new Dimension[] { Dimension.COUNTRY,
                    Dimension.LANG, Dimension.DEVICE_TYPE
            };
            Map<Dimension, Object> props = getInstance().getPropertiesForKeys(dims);

            props.put(Dimension.APP_STATE, appState.ordinal());

            if (location != null) {
                props.put(Dimension.GEO_T, location.getTime());
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                props.put(Dimension.GEO_LATITUDE, latitude);
                props.put(Dimension.GEO_LONGITUDE, longitude);
                props.put(Dimension.GEO_HASH, GeoHashUtils.encode(latitude,
                        longitude, GeoHashLength));
            }

            // The origin is stored as the text "remote" or "local" instead of the boolean.
            props.put(Dimension.PUSH_ORIGIN, remote ? "remote" : "local");
            // Stored as 1 or 0, for example opened=true gives PUSH_OPENED=1.
            props.put(Dimension.PUSH_OPENED, opened ? 1 : 0);

            if (experienceId != null) {
                props.put(Dimension.EXPERIENCE, experienceId);
            }

            Event pushEvent = Event.create("_push", props);
            return track(pushEvent);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Uses the varargs form of getPropertiesForKeys; the digest from the caller is added as DIGEST
     * next to the platform and connectivity fields.
     */
    public boolean trackSyncOk(String digest) {
        try {
            Map<Dimension, Object> props = getInstance().getPropertiesForKeys(Dimension.OS,
                    Dimension.OS_VERSION, Dimension.MOCA_VERSION,
                    Dimension.APP_VERSION, Dimension.CONNECTIVITY);

            props.put(Dimension.DIGEST, digest);

            Event syncEvent = Event.create("_sync", props);
            return track(syncEvent);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Delegates to trackAction with a null item, which leaves ITEM out of the resulting "_action"
     * event.
     */
    public boolean trackActionWithVerb(Action action, String verb) {
        return trackAction(action, verb, null);
    }

    /**
     * action must be non-null: getExperience runs outside any try, so a null action throws to the
     * caller instead of giving false.
     */
    public boolean trackActionWithVerb(Action action, String verb, String item) {
        Experience experience = action.getExperience();
        return experience == null ? false : trackCampaignAction(experience,
                verb, item, null, false);
    }

    /**
     * The tag is passed as the campaign action's value, so it ends up under Dimension.VALUE.
     */
    public boolean trackActionWithTag(Action action, String verb, String item,
                                      String tag) {
        Experience experience = action.getExperience();
        return experience == null ? false : trackCampaignAction(experience,
                verb, item, tag, false);
    }

    /**
     * Builds a beacon proximity event from the beacon's own zone, place and signal strength plus
     * the last location.
     */
    public boolean trackProximity(String verb, MOCABeacon beacon,
                                  MOCAProximity proximity, Double visitSequenceId, Double dwellTime) {

        try {
            // The MOCABeacon must actually be a Beacon; any other implementation throws
            // ClassCastException, which is caught and gives false.
            Beacon descriptor = (Beacon) beacon;
            String zoneId = descriptor.getZoneId();
            String placeId = descriptor.getPlaceId();

            Location location = getInstance().getLastLocation();

            Map<Dimension, Object> props = new HashMap<>();
            props.put(Dimension.VERB, verb);
            props.put(Dimension.BEACON, descriptor.getId());

            // Zone and place are added only when the beacon has them, so an unassigned beacon
            // leaves those keys out entirely.
            if (zoneId != null) {
                props.put(Dimension.ZONE, zoneId);
            }

            if (placeId != null) {
                props.put(Dimension.PLACE, placeId);
            }

            props.put(Dimension.RSSI, descriptor.getRssi());

            if (location != null) {
                props.put(Dimension.GEO_T, location.getTime());
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                props.put(Dimension.GEO_LATITUDE, latitude);
                props.put(Dimension.GEO_LONGITUDE, longitude);
                props.put(Dimension.GEO_HASH,
                        GeoHashUtils.encode(latitude, longitude));
            }

            // Unknown proximity is treated the same as null and left out; any other value is
            // stored as its ordinal.
            if (proximity != null && proximity != MOCAProximity.Unknown) {
                props.put(Dimension.PROXIMITY, proximity.ordinal());
            }

            // The dwell time is truncated toward zero when converted, for example 12.9 becomes 12.
            if (dwellTime != null) {
                props.put(Dimension.VISIT_DWELL_TIME, dwellTime.longValue());
            }

            // Runs after the event-specific keys are set; it adds country, language, device type
            // and birthday, none of which clash with the keys above.
            populateProximityEventProperties(props);
            Event proximityEvent = Event.create("_proximity", props);
            return track(proximityEvent);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * group must be non-null; its id is the only identifying field, and geo fields are added only
     * if a last location exists.
     */
    public boolean trackProximity(String verb, MOCARegionGroup group) {
        try {

            Location location = getInstance().getLastLocation();

            Map<Dimension, Object> props = new HashMap<>();
            props.put(Dimension.VERB, verb);
            props.put(Dimension.GROUP, group.getId());

            if (location != null) {
                props.put(Dimension.GEO_T, location.getTime());
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                double altitude = location.getAltitude();
                props.put(Dimension.GEO_LATITUDE, latitude);
                props.put(Dimension.GEO_LONGITUDE, longitude);
                props.put(Dimension.GEO_ALTITUDE, altitude);
                props.put(Dimension.GEO_HASH,
                        GeoHashUtils.encode(latitude, longitude));
            }

            populateProximityEventProperties(props);
            Event proximityEvent = Event.create("_proximity", props);
            return track(proximityEvent);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shared by every proximity event so all of them carry the same user and device context; the
     * props map must be mutable.
     */
    private void populateProximityEventProperties(@NonNull Map<Dimension, Object> props) {
        Dimension[] dims = new Dimension[] {    Dimension.COUNTRY,
                                                Dimension.LANG,
                                                Dimension.DEVICE_TYPE,
                                                Dimension.BIRTHDAY};
        props.putAll(getInstance().getPropertiesForKeys(dims));
    }

    /**
     * Same as the full form with no visit sequence and no dwell time.
     */
    public boolean trackProximity(String verb, MOCABeacon beacon,
                                  MOCAProximity proximity) {
        return trackProximity(verb, beacon, proximity, null, null);
    }

    public boolean trackProximity(String verb, MOCABeacon beacon) {
        return trackProximity(verb, beacon, null, null, null);
    }

    /**
     * The primitive dwell time is boxed, so it is never null and VISIT_DWELL_TIME is always set;
     * the verb is fixed to "sighting".
     */
    public boolean trackEndProximitySighting(MOCABeacon beacon, double dwellTime) {
        return trackProximity("sighting", beacon, null, null, dwellTime);
    }

    /**
     * Place events record only the fix time and geohash of the last location, without raw latitude
     * or longitude.
     */
    public boolean trackProximity(String verb, MOCAPlace place) {
        try {

            Location location = getInstance().getLastLocation();

            Map<Dimension, Object> props = new HashMap<>();
            props.put(Dimension.VERB, verb);
            props.put(Dimension.PLACE, place.getId());

            if (location != null) {
                props.put(Dimension.GEO_T, location.getTime());

                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                props.put(Dimension.GEO_HASH,
                        GeoHashUtils.encode(latitude, longitude));
            }

            populateProximityEventProperties(props);
            Event proximityEvent = Event.create("_proximity", props);
            return track(proximityEvent);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * zone.getPlace() must be non-null; otherwise the NullPointerException is caught and the
     * method returns false.
     */
    public boolean trackProximity(@NonNull String verb, @NonNull MOCAZone zone) {
        try {

            Location location = getInstance().getLastLocation();

            Map<Dimension, Object> props = new HashMap<>();
            props.put(Dimension.VERB, verb);
            props.put(Dimension.ZONE, zone.getId());
            props.put(Dimension.PLACE, zone.getPlace().getId());

            if (location != null) {
                props.put(Dimension.GEO_T, location.getTime());

                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                props.put(Dimension.GEO_HASH,
                        GeoHashUtils.encode(latitude, longitude));
            }

            populateProximityEventProperties(props);
            Event proximityEvent = Event.create("_proximity", props);
            return track(proximityEvent);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Single exit for all events: false while stopped, otherwise whatever addEventAsync reports,
     * and false if storage throws.
     */
    public boolean track(Event event) {
        if (!_isRunning) {
            return false;
        }
        try {
            return getStorage().addEventAsync(event);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Uses the verb's name as the event verb, with only the base device properties.
     */
    public boolean trackCustom(Verb item) {
        return trackCustom(item.getName());
    }

    /**
     * Same as the six-argument form with no currency.
     */
    public boolean trackCustom(Verb event, String category, String item,
                               Number value, Number value2) {
        return trackCustom(event.getName(), category, item, value, value2, null);
    }

    public boolean trackCustom(Verb event, String category, String item,
                               Number value, Number value2, String valueCurrency) {
        return trackCustom(event.getName(), category, item, value, value2, valueCurrency);
    }

    /**
     * Passes a null second value, so VALUE2 and currency are left unset.
     */
    public boolean trackCustom(Verb event, String category, String item,
                               Number value) {
        return trackCustom(event, category, item, value, null);
    }

    public boolean trackCustom(Verb event, String category, String item) {
        return trackCustom(event, category, item, null, null);
    }

    /**
     * Uses no category; the item and value are kept.
     */
    public boolean trackCustom(Verb event, String item, Number value) {
        return trackCustom(event, null, item, value, null);
    }

    public boolean trackCustom(Verb event, String item) {
        return trackCustom(event, null, item, null, null);
    }

    /**
     * The smallest custom event: base device properties plus the verb, with no category, item or
     * value.
     */
    public boolean trackCustom(String name) {
        Event e = createCustomEvent(name);
        return track(e);
    }

    /**
     * Every optional field is set only when non-null, so the short overloads that pass null simply
     * leave those fields off the event.
     */
    public boolean trackCustom(String name, String category, String item,
                               Number value, Number value2, String valueCurrency) {
        Event e = createCustomEvent(name);

        if (category != null) {
            e.setCategory(category);
        }
        if (item != null) {
            e.setItem(item);
        }

        if (value != null) {
            e.setValue(value);
        }

        if (value2 != null) {
            e.setValue2(value2);
        }
        if (valueCurrency != null) {
            e.setCurrency(valueCurrency);
        }

        return track(e);
    }

    public boolean trackCustom(String name, String category, String item,
                               Number value) {
        return trackCustom(name, category, item, value, null, null);
    }

    public boolean trackCustom(String name, String category, String item) {
        return trackCustom(name, category, item, null, null, null);
    }

    public boolean trackCustom(String name, String item, Number value) {
        return trackCustom(name, null, item, value, null, null);
    }

    public boolean trackCustom(String name, String item) {
        return trackCustom(name, null, item, null, null, null);
    }

    /**
     * Useful for numeric counters where no item or category applies.
     */
    public boolean trackCustom(String name, Number value) {
        return trackCustom(name, null, null, value, null, null);
    }

    /**
     * Track custom event with properties.
     * Custom properties are passed in a Map object keyed by property name.
     *
     * @param item          custom verb item
     * @param dimensions    map of custom properties where
     *                      key is the property name
     */
    public boolean trackCustom(Verb item, Map<String, Object> dimensions) {
        return trackCustom(item.getName(), dimensions);
    }


    /**
     * The caller's map is attached as custom properties keyed by plain strings, kept apart from
     * the Dimension-keyed base properties.
     */
    public boolean trackCustom(String eventName, Map<String, Object> dimensions) {
        Event e = createCustomEvent(eventName);
        e.setCustomProperties(dimensions);
        return track(e);
    }

    /**
     * Used only by CustomTrackBuilder; the boolean from track is dropped, so the builder cannot
     * report whether the event was queued.
     */
    private void trackCustomDimMap(String eventName, Map<Dimension, Object> props) {
        Event e = createCustomEvent(eventName);
        e.setProperties(props);
        track(e);
    }

    /**
     * The items array and price are set directly; price goes into the same value field that the
     * other custom overloads use.
     */
    public boolean trackCustom(@NonNull String eventName, @NonNull Object[] items, double price) {
        Event e = createCustomEvent(eventName);
        e.setItems(items);
        e.setValue(price);

        return track(e);
    }

    /**
     * Every custom event shares the internal name "_custom" and is told apart by its verb; it
     * starts with country, language and device model and OS fields.
     */
    private Event createCustomEvent(String name) {
        Dimension[] dims = new Dimension[] { Dimension.COUNTRY, Dimension.LANG,
                Dimension.DEVICE_TYPE, Dimension.DEVICE_MODEL, Dimension.OS,
                Dimension.OS_VERSION };
        Map<Dimension, Object> props = getInstance().getPropertiesForKeys(dims);
        Event e = Event.create("_custom", props);
        e.setVerb(name);
        return e;
    }

    /**
     * Core of every action overload: ties the event to the experience's campaign, its trigger's
     * beacon, zone and place, and the last known location.
     */
    public boolean trackCampaignAction(Experience experience, String verb,
                                       String item, String value, boolean displayed) {
        // A null experience returns false at once, before any properties are read.
        if (experience == null) {
            return false;
        }
        try {
            Location lastLocation = getInstance().getLastLocation();

            Dimension[] dims = new Dimension[] { Dimension.COUNTRY,
                    Dimension.LANG, Dimension.DEVICE_TYPE,
                    Dimension.DEVICE_MODEL, Dimension.OS, Dimension.OS_VERSION };
            Map<Dimension, Object> props = getInstance().getPropertiesForKeys(dims);

            String beaconId = null;
            String zoneId   = null;
            String placeId  = null;

            // getTrigger() must be non-null or the catch turns this into false; a trigger without
            // a source leaves all three ids null.
            TriggerSource source = experience.getTrigger().getSource();
            if (source != null) {
                beaconId = source.getBeaconId();
                zoneId = source.getZoneId();
                placeId = source.getPlaceId();
            }

            if (verb != null) {
                props.put(Dimension.VERB, verb);
            }
            if (item != null) {
                props.put(Dimension.ITEM, item);
            }
            if (value != null) {
                props.put(Dimension.VALUE, value);
            }
            // Only a true flag is written, so an event that was not displayed has no DISPLAYED key
            // rather than a 0.
            if (displayed) {
                props.put(Dimension.DISPLAYED, 1);
            }
            props.put(Dimension.CAMPAIGN, experience.getCampaignId());
            props.put(Dimension.EXPERIENCE, experience.getId());
            // These three are written even when null, so the keys are present in the map with null
            // values when the trigger has no source.
            props.put(Dimension.BEACON, beaconId);
            props.put(Dimension.ZONE, zoneId);
            props.put(Dimension.PLACE, placeId);

            if (lastLocation != null) {
                props.put(Dimension.GEO_T, lastLocation.getTime());
                double latitude = lastLocation.getLatitude();
                double longitude = lastLocation.getLongitude();
                props.put(Dimension.GEO_LATITUDE, latitude);
                props.put(Dimension.GEO_LONGITUDE, longitude);
                props.put(Dimension.GEO_HASH, GeoHashUtils.encode(latitude,
                        longitude, GeoHashLength));
            }

            Event e = Event.create("_action", props);
            return track(e);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Delegates with no item and no value; an action with no experience is reported as false.
     */
    public boolean trackAction(Action action, String verb) {
        Experience experience = action.getExperience();
        if (experience != null) {
            return trackCampaignAction(experience, verb, null, null, false);
        } else {
            return false;
        }
    }

    public boolean trackAction(Action action, String verb, String item) {
        Experience experience = action.getExperience();
        if (experience != null) {
            return trackCampaignAction(experience, verb, item, null, false);
        } else {
            return false;
        }
    }

    /**
     * Same path as trackActionWithTag: the tag goes in as the campaign action's value.
     */
    public boolean trackTagAction(Action action, String verb, String item,
                                  String tag) {
        Experience experience = action.getExperience();
        if (experience != null) {
            return trackCampaignAction(experience, verb, item, tag, false);
        } else {
            return false;
        }
    }

    /**
     * The only overload that marks the action as displayed; the situation argument is not read.
     */
    public boolean trackActionDisplayed(Action action, String verb,
                                        String item, Situation situation) {
        Experience experience = action.getExperience();
        return experience == null ? false : trackCampaignAction(experience,
                verb, item, null, true);
    }

    /**
     * Records one telemetry reading from an Eddystone beacon together with the last known
     * location.
     */
    public boolean trackEddystoneTLMData(@NonNull String eddystoneIdentifier,
                                         @Nullable BeaconState tlm) {
        // Three early exits, for no state, no telemetry data or data that is not valid, return
        // false before any properties are built.
        if (tlm == null) {
            return false;
        }

        BeaconState.EddyStoneTLM tlmData = tlm.getEddystoneTlmData();
        if (tlmData == null) {
            return false;
        }

        if (!tlmData.isDataValid()) {
            return false;
        }

        try {
            Location location = getInstance().getLastLocation();

            // Called with no keys, so the map starts from whatever getPropertiesForKeys returns
            // for an empty request.
            Map<Dimension, Object> props = getInstance().getPropertiesForKeys();
            if (location != null) {
                props.put(Dimension.GEO_T, location.getTime());
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                props.put(Dimension.GEO_LATITUDE, latitude);
                props.put(Dimension.GEO_LONGITUDE, longitude);
                props.put(Dimension.GEO_HASH,   GeoHashUtils.encode(latitude,
                                                                    longitude,
                                                                    GeoHashLength));
                props.put(Dimension.GEO_ACCURACY, location.getAccuracy());
                props.put(Dimension.GEO_ALTITUDE, location.getAltitude());
            }

            props.put(Dimension.BEACON,                 eddystoneIdentifier);
            props.put(Dimension.TLM_VERSION,            tlmData.getVersion());
            props.put(Dimension.TLM_PDU_COUNT,          tlmData.getPduCount());
            props.put(Dimension.TLM_BATTERY_MVOLTS,     tlmData.getBatteryMilliVolts());
            double tempCelsius = tlmData.getTempCelsius();
            // Readings at or below -274, colder than absolute zero, cannot be real temperatures
            // and are left out instead of stored.
            if (tempCelsius > -274.0) {
                props.put(Dimension.TLM_TEMP_CELSIUS,   tempCelsius);
            }
            props.put(Dimension.TLM_UPTIME_MS,          tlmData.getUptimeMs());

            Event e = Event.create("_tlm", props);
            track(e);
            // Returns true once the event has been handed to track; the result of track itself is
            // not passed on.
            return true;

        } catch (Exception error) {
            // Unlike the other builders, this failure is logged before false is returned.
            MLog.e("Couldn't track TLM Data. " + error);
        }

        return false;
    }

    public boolean trackActive() {
        return true;
    }

    /**
     * Entry point for the builder style: call custom(verb), chain addProperty, then track.
     */
    public CustomTrackBuilder custom(@NonNull Verb verb) {
        return new CustomTrackBuilder(this, verb);
    }

    /**
     * Holds a tracker, the verb's name and its own property map; each builder sends one event when
     * track is called.
     */
    public static class CustomTrackBuilder {
        private final EventTracker tracker;
        private final Map<Dimension, Object> props;
        private final String verb;

        public CustomTrackBuilder(@NonNull EventTracker tracker, @NonNull Verb verb) {
            this.tracker = tracker;
            this.verb = verb.getName();
            this.props = new HashMap<>();
        }

        /**
         * Null values are skipped, so optional fields can be chained without checks; a later call
         * with the same property replaces the earlier value.
         */
        public CustomTrackBuilder addProperty(@NonNull Dimension property,
                                              @Nullable Object value) {
            if (value != null) {
                this.props.put(property, value);
            }
            return this;
        }

        /**
         * Returns nothing, so the caller cannot tell whether the event was queued or dropped
         * because the tracker was stopped.
         */
        public void track() {
            this.tracker.trackCustomDimMap(verb, props);
        }
    }

}
