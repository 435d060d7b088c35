/*
 * Represents one app installation: it holds an instance ID and an AnonymousProfile with built-in,
 * custom and CRM properties, tags, lists and cart, plus an optional User whose data takes
 * precedence in tag and symbol lookups. Session methods update counters and timestamps in the
 * profile and report to the EventTracker. save refreshes the profile's properties and then uploads
 * the instance through Cloud. login and logout swap the User and notify registered listeners, and
 * login forces the tag sync that the constructor schedules. Most getters delegate straight to the
 * profile.
 */
package com.dortaro.moca.core;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCAAction;
import com.dortaro.moca.MOCACallback;
import com.dortaro.moca.MOCACart;
import com.dortaro.moca.MOCAEventBus;
import com.dortaro.moca.MOCAException;
import com.dortaro.moca.MOCAInstance;
import com.dortaro.moca.MOCAItemSet;
import com.dortaro.moca.MOCATag;
import com.dortaro.moca.MOCAUser;
import com.dortaro.moca.cloud.Cloud;
import com.dortaro.moca.proximity.ProximityManager;
import com.dortaro.moca.segments.Segment;
import com.dortaro.moca.segments.evaluation.Evaluator2;
import com.dortaro.moca.services.TagSyncService;
import com.dortaro.moca.trackers.EventTracker;
import com.dortaro.moca.utils.AppIdentity;
import com.dortaro.moca.utils.NetworkUtils;
import com.dortaro.moca.utils.logger.MLog;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Instance implements MOCAInstance {

    private static final long MIN_INTERVAL_BETWEEN_SESSIONS_MS = 5000;

    private final String iid;
    private final StorageManager storage;
    private final EventTracker tracker;
    private final AnonymousProfile profile;
    /**
     * Notified in registration order when the location changes, after login and before logout;
     * addListener keeps it free of duplicates.
     */
    private final List<MOCAInstance.Listener> listeners;

    private final MOCA.LibContext ctx;
    /**
     * Null when no user is set; login sets it and logout clears it, and getUser also hides it
     * unless isLoggedIn reports true.
     */
    private User user;
    /**
     * Created by scheduleTagSync during construction; login forces a sync through it.
     */
    private TagSyncService tagSyncService;

    /**
     * Builds a new Instance on every call; only the ID is obtained or created by AppIdentity, and
     * the constructor then loads or creates the profile for that ID.
     */
    public static Instance getOrCreateInstance(MOCA.LibContext ctx) {
        String iid = AppIdentity.getOrCreateInstanceID(ctx.getApplication());
        return new Instance(iid, ctx);
    }

    private Instance(@NonNull String iid, @NonNull MOCA.LibContext ctx) {

        this.iid = iid;
        this.ctx = ctx;
        this.storage = ctx.getStorageManager();

        // A missing storage manager or tracker aborts construction with IllegalArgumentException
        // instead of failing later.
        if (this.storage == null) {
            throw new IllegalArgumentException("Storage service must not be null");
        }

        this.tracker = ctx.getTracker();

        if (this.tracker == null) {
            throw new IllegalArgumentException("Event tracker must not be null");
        }

        this.profile = AnonymousProfile.getOrCreateInstanceProfile(iid, ctx);
        this.listeners = new LinkedList<>();

        // Scheduling errors are logged inside scheduleTagSync and never escape the constructor.
        this.scheduleTagSync();
    }

    @Override
    public String getId() {
        return this.iid;
    }

    @Override
    public MOCAUser getUser(){
        return user != null && user.isLoggedIn() ? user : null;
    }

    @Override
    public long getSessionNumber() {
        return this.profile.getSessionNumber();
    }

    public String getAdId() {
        return this.profile.getAdId();
    }

    /**
     * Starts the new session.
     */
    public void beginSession() {

        long now = System.currentTimeMillis();
        long sessionNumber = this.profile.getSessionNumber();

        // A stored session number of 0 marks the first launch: the counter becomes 1, the birthday
        // and last-session time are recorded, the first-session start is tracked and the install
        // event is published. Later launches only bump the counter, e.g. 4 becomes 5, and refresh
        // the last-session time, with no tracker call here.
        if (sessionNumber == 0L) {
            sessionNumber = 1L;
            this.profile.setProperty(Dimension.SESSION, 1L);
            this.profile.setProperty(Dimension.BIRTHDAY, System.currentTimeMillis());
            this.profile.setProperty(Dimension.LAST_SESSION_T, now);
            this.tracker.trackStartFirstSession();
            MOCAEventBus.publish(AutomationEvent.APP_INSTALL_EVENT, 40000L);
        }
        else {
            sessionNumber++; //increment
            this.profile.setProperty(Dimension.SESSION, sessionNumber);
            this.profile.setProperty(Dimension.LAST_SESSION_T, now);
        }

        MLog.d("Session number %d", sessionNumber);
    }

    /**
     * @return true when the last session started less than MIN_INTERVAL_BETWEEN_SESSIONS_MS ago
     */
    private boolean tryToResumeSession() {

        Object property = this.profile.getProperty(Dimension.LAST_SESSION_T.getName());
        if (property != null && property instanceof Long) {

            long t0 = (Long) property;
            long t = new Date().getTime();
            return t < (t0 + MIN_INTERVAL_BETWEEN_SESSIONS_MS);
        }

        return false;
    }

    public void endSessionWithLength(long length) {

        // Lengths below 1, such as 0 or negative values, change nothing and track no session end.
        if (length < 1L) {
            return;
        }

        // The running total grows by each accepted length, e.g. a stored 120 plus 30 saves 150,
        // while SESSION_LENGTH keeps only the latest length.
        long sumLength = this.profile.getLongProperty(Dimension.SUM_SESSION_LENGTHS);
        sumLength = sumLength + length;

        this.profile.setProperty(Dimension.SUM_SESSION_LENGTHS, sumLength);
        this.profile.setProperty(Dimension.SESSION_LENGTH, length);

        this.tracker.trackEndSession();
    }

    public int addPushDisplayed() {

        // The counter starts from 0 when absent, so the first displayed push returns 1; the new
        // total is stored before returning.
        Long value = this.profile.getLongProperty(Dimension.PUSH_DISPLAYED, 0L);
        value++;
        this.profile.setLongProperty(Dimension.PUSH_DISPLAYED, value);

        return value.intValue();
    }

    /**
     * Saves instance.
     * @see #setPushToken(String) to set push token value BEFORE save method is called.
     */
    @Override
    public void save(MOCACallback<MOCAInstance> callback) {

        // When offline, the callback gets a NoInternetConnection failure at once, and neither
        // beforeSave nor the upload runs.
        if (!NetworkUtils.hasInternetConnection()) {
            callback.failure(new MOCAException(MOCAException.ErrorCode.NoInternetConnection, "No internet connection available"));
            return;
        }

        // Profile properties are refreshed first so that the uploaded snapshot is current.
        this.beforeSave();
        MLog.d("Saving profile to cloud...");
        MLog.v(this.profile.toString());

        Cloud.get().uploadInstance(this, callback);
    }

    private void beforeSave() {
        this.profile.updateProperties();
    }

    /**
     * Sets the push token.
     * For the push token to be saved on the server, the instance must saved with the #save method.
     * @param value string
     * @return true if new token has been set, false if it was already set with the same value
     */
    public boolean setPushToken(String value) {
        return this.profile.setPushToken(value);
    }

    public boolean hasPushToken() {
        return this.profile.getPushToken() != null;
    }

    public PropertyContainer serialize() {
        return this.profile.serialize();
    }

    /**
     * Sets a property.
     * @param key Name of the property.
     * @param value Non-null string, number or boolean (array is not supported yet)
     */
    @Override
    public void setProperty(String key, Object value) {
        // Writes only custom properties; built-in dimensions are set on the profile through a
        // Dimension.
        this.profile.setCustomProperty(key, value);
    }

    @Override
    public Object getProperty(String key) {

        // Built-in properties win: a custom value is returned only when no built-in value exists
        // for the same key.
        Object value = this.profile.getProperty(key);
        if (value == null) {
            value = this.profile.getCustomProperty(key);
        }

        return value;
    }

    @Override
    public Long getLongProperty(String key) {

        // Any Number is converted with truncation, e.g. 3.7 yields 3; a non-numeric value yields
        // null rather than an exception.
        Object value = this.getProperty(key);
        if (value != null && value instanceof Number) {
            return ((Number)value).longValue();
        }

        return null;
    }

    @Override
    public Integer getIntegerProperty(String key) {

        Object value = this.getProperty(key);
        if (value != null && value instanceof Number) {
            return ((Number)value).intValue();
        }

        return null;
    }

    @Override
    public String getStringProperty(String key) {

        // Any non-null value is turned into a string, so Boolean true gives "true" and the number
        // 5 gives "5".
        Object value = this.getProperty(key);
        if (value != null) {
            return value.toString();
        }

        return null;
    }

    @Override
    public Float getFloatProperty(String key) {

        Object value = this.getProperty(key);
        if (value != null && value instanceof Number) {
            return ((Number)value).floatValue();
        }

        return null;
    }

    @Override
    public Double getDoubleProperty(String key) {

        Object value = this.getProperty(key);
        if (value != null && value instanceof Number) {
            return ((Number)value).doubleValue();
        }

        return null;
    }

    @Override
    public Boolean getBoolProperty(String key) {

        Object value = this.getProperty(key);
        // Only real Boolean values count; the string "true" yields null.
        if (value != null && value instanceof Boolean) {
            return (Boolean)value;
        }

        return null;
    }

    @Override
    public Object[] getArrayProperty(String key) {

        Object value = this.getProperty(key);
        if (value != null && value.getClass().isArray()) {
            return (Object[])value;
        }

        return null;
    }

    @Override
    public String[] getStringArrayProperty(String key) {

        final Object value = this.getProperty(key);
        if (value != null && value.getClass().isArray()) {

            Object[] array = (Object[])value;
            // Null if any element is not a String.
            try {
                // Arrays.copyOf returns a new String array, so edits to the result leave the
                // stored array unchanged.
                return Arrays.copyOf(array, array.length, String[].class);
            } catch (ArrayStoreException e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Fetch the value of built-in dimension.
     * @param dimension to fetch
     */
    public Object getProperty(Dimension dimension) {
        return profile.getProperty(dimension.getName());
    }

    @Override
    public Set<String> propertySet() {

        // Built-in keys plus custom keys; a key present in both appears only once because the
        // result is a Set.
        Set<String> standardPropertySet = this.profile.propertySet();
        Set<String> customPropertySet = this.profile.customPropertySet();
        standardPropertySet.addAll(customPropertySet);
        return standardPropertySet;
    }

    @Override
    public boolean containsProperty(String key) {
        return this.profile.containsCustomProperty(key) || this.profile.containsProperty(key);
    }

    public void uploadAsync() {

        // Fire-and-forget upload: success and failure are only logged, and nothing is retried.
        this.save(new MOCACallback<MOCAInstance>() {
            @Override
            public void success(MOCAInstance result) {
                MLog.i("AnonymousProfile saved");
                MLog.d("Instance IID is %s", iid);
            }

            @Override
            public void failure(MOCAException error) {
                MLog.e("Save instance failed with error %s", error.getMessage());
            }
        });
    }

    /**
     * Resolves a symbol name to a value, picking the source from the prefix. It returns null for a
     * null symbol or when no source has a value.
     */
    @Nullable
    public Object getSymbolValue(String symbol) {

        if (symbol == null) {
            return null;
        }

        // "user." symbols are answered only by the user, with the prefix stripped, e.g. "user.age"
        // asks the user for "age"; without a user the result is null.
        if (symbol.startsWith("user.")) {

            if (this.user == null) {
                return null;
            }

            String key = symbol.substring("user.".length());
            return this.user.getSymbolValue(key);
        }
        else if (symbol.equals("tags")) {

            // The instance tag names are copied into a new set before the user's names are added,
            // so the set returned by asKeySet is never written to.
            Set<String> allTags = new HashSet<>(this.profile.getTags().asKeySet());

            if (this.user != null) {
                Set<String> userTags = this.user.getProfile().getTags().asKeySet();
                allTags.addAll(userTags);
            }

            return allTags;
        }
        else if (symbol.startsWith("tags.")) {

            String key = symbol.substring("tags.".length());
            Double value = null;

            // The user's tag value takes precedence and the instance tag is read only when the
            // user has none, e.g. "tags.vip" returns the user's value when both define it.
            if (this.user != null) {
                value = this.user.getProfile().getTags().getValue(key);
            }

            if (value == null) {
                value = this.profile.getTags().getValue(key);
            }

            return value;
        }
        else if (symbol.startsWith("crm.")) {

            // CRM symbols come only from the user; the anonymous profile's CRM properties are used
            // only for unprefixed symbols below.
            String key = symbol.substring("crm.".length());
            if (this.user == null) {
                return null;
            }

            return this.user.getCrmProperty(key);
        }

        // Unprefixed symbols try built-in profile properties, then profile CRM properties, then
        // the user's symbols, then custom properties; the first non-null value wins.
        Object value = this.profile.getProperty(symbol);
        if (value == null) {
            value = this.profile.getCrmProperties().getProperty(symbol);
        }
        if (value == null && this.user != null) {
            value = this.user.getSymbolValue(symbol);
        }
        if (value == null) {
            value = this.profile.getCustomProperty(symbol);
        }

        return value;
    }

    public boolean containsSymbol(String symbol) {
        // A symbol whose value resolves to null counts as absent.
        return this.getSymbolValue(symbol) != null;
    }

    @Override
    @Deprecated
    public Set<MOCATag> getTags() {
        // Union of local and cloud tags; the cloud tags are added into the set returned for the
        // local tags.
        Set<MOCATag> tags = this.profile.getTags().asSet();
        tags.addAll(this.profile.getCloudTags().asSet());
        return tags;
    }

    @Override
    @Deprecated
    public void addTag(String name) {
        this.profile.getTags().add(name);
    }

    @Override
    @Deprecated
    public void removeTag(String name) {
        this.profile.getTags().remove(name);
    }

    public void addTag(String name, String value, MOCAAction action) {
        this.profile.getTags().add(name, value, action);
    }

    @Override
    @Deprecated
    public void addTag(String name, String value) {
        this.profile.getTags().add(name, value);
    }

    @Override
    @Deprecated
    public boolean containsTag(String tagName) {
        return this.profile.getTags().contains(tagName);
    }

    @Override
    @Deprecated
    public Double getTagValue(String tagName) {
        return this.profile.getTags().getValue(tagName);
    }

    public Map<Dimension, Object> getPropertiesForKeys(Dimension... dimensions) {
        return this.profile.getPropertiesForKeys(dimensions);
    }

    public AnonymousProfile getProfile() {
        return this.profile;
    }

    @Override
    public Date getBirthDay() {
        return profile.getBirthDay();
    }

    public Location getLastLocation() {
        return this.profile.getLastLocation();
    }

    public void setLastLocation(Location value) {
        this.profile.setLastLocation(value);

        // Listeners are called only after the profile has stored the new location.
        for (MOCAInstance.Listener listener : listeners) {
            listener.onLocationChanged(this, value);
        }
    }

    /**
     * Returns list of ids for active segments.
     */
    @Override
    public List<String> getSegments() {

        List<String> segments = new LinkedList<>();

        try {
            ProximityManager manager = this.ctx.getProximityManager();
            // Returns null rather than an empty list while the proximity manager is unavailable,
            // so callers can tell "not ready" apart from "no matching segment".
            if (manager == null) { //not yet initialized
                return null;
            }

            Evaluator2 evaluator = new Evaluator2(ctx);
            List<Segment> availableSegments = manager.getSegments();

            // Segments are evaluated one at a time, and the names of those that match are
            // collected in the manager's order.
            for (Segment segment : availableSegments) {
                if (segment.evaluate(evaluator)) {
                    segments.add(segment.getName());
                }
            }

        } catch (Exception ex) {
            // Any failure is logged, and the names matched before it are still returned.
            MLog.e("Evaluate segments failed. Assume no segments and continue.", ex);
        }

        return segments;
    }

    @Override
    public MOCAUser login(@NonNull String userId) {

        // Blank IDs, including whitespace-only ones such as "  ", are rejected before any state
        // changes.
        if (userId.trim().length() == 0) {
            throw new IllegalArgumentException("UserId cannot be empty");
        }

        // When switching users, the previous user is logged out first.
        if (this.user != null) {
            this.user.logout();
        }

        this.user = User.getOrCreateUser(userId, this.ctx, this);
        this.user.login();
        // The user ID is recorded on the anonymous profile, and listeners are notified only after
        // the user is logged in.
        this.profile.setProperty(Dimension.USER_ID, userId);

        for (MOCAInstance.Listener listener : listeners) {
            listener.onAfterLogin(this, this.user);
        }

        // A tag sync is forced after every login; this relies on tagSyncService having been
        // created during construction.
        this.tagSyncService.forceSync();
        return this.user;
    }

    /**
     * Does nothing when no user is set, and does not call logout on the User object itself.
     */
    protected void logout() {

        if (this.user == null) {
            return;
        }

        // Listeners are told before the user is cleared, so they can still read it.
        for (MOCAInstance.Listener listener : listeners) {
            listener.onBeforeLogout(this, this.user);
        }

        this.user = null;
        this.profile.setProperty(Dimension.USER_ID, null);
    }

    @Override
    public void addListener(MOCAInstance.Listener listener) {
        // A listener that is already registered, judged by equals, is ignored, so each listener is
        // notified once per event.
        if (this.listeners.contains(listener)) {
            return;
        }

        this.listeners.add(listener);
    }

    @Override
    public void removeListener(MOCAInstance.Listener listener) {
        this.listeners.remove(listener);
    }

    private void scheduleTagSync() {

        try {
            // Created on first use and reused on later calls.
            if (this.tagSyncService == null) {
                this.tagSyncService = new TagSyncService();
            }
            this.tagSyncService.scheduleTagSyncTask();
        }
        catch (Exception ex) {
            // Scheduling errors are logged and swallowed, so construction still succeeds.
            MLog.e("Cannot schedule next tag sync " + ex.getMessage());
        }
    }

    @Override
    public MOCACart getCart() {
        return this.profile.getCart();
    }

    @Override
    public MOCAItemSet getWishList() {
        return this.profile.getWishList();
    }

    @Override
    public MOCAItemSet getFavList() {
        return this.profile.getFavList();
    }

    public Profile getCurrentProfile() {
        // Returns the user's profile while a user is set and the anonymous profile otherwise;
        // logout clears the user, so this switches back.
        return this.user != null ? this.user.getProfile() : this.getProfile();
    }
}
