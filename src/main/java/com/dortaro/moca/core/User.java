/*
 * Wraps one user's UserProfile and turns user actions into profile updates, tracker events and CRM
 * sync work. The constructor takes storage and the tracker from the library context, rejecting
 * either when null, then loads the stored profile or seeds a new one. Property reads check custom
 * values before CRM values. login and logout update the session counter and timestamps, report to
 * the tracker, and start or cancel a lazily created UserSyncService that both paths share. save
 * checks connectivity before handing the user to Cloud for upload.
 */
package com.dortaro.moca.core;

import android.support.annotation.NonNull;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCACallback;
import com.dortaro.moca.MOCACart;
import com.dortaro.moca.MOCAException;
import com.dortaro.moca.MOCAItemSet;
import com.dortaro.moca.MOCATag;
import com.dortaro.moca.MOCAUser;
import com.dortaro.moca.cloud.Cloud;
import com.dortaro.moca.services.UserSyncService;
import com.dortaro.moca.trackers.EventTracker;
import com.dortaro.moca.utils.NetworkUtils;
import com.dortaro.moca.utils.logger.MLog;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * User class holds user related information
 * and provide API needed to get/update user metadata.
 *
 */
public class User implements MOCAUser {

    private final MOCA.LibContext ctx;
    private boolean loggedIn = false;
    private final String userId;
    private final EventTracker tracker;
    private final StorageManager storage;
    private final Instance parent;
    private final UserProfile profile;
    private UserSyncService userSyncService;

    /**
     * Always builds a new User; any earlier data comes back only through the profile load in the
     * constructor, which reads storage containers named after userId.
     */
    public static User getOrCreateUser(@NonNull String userId, MOCA.LibContext ctx, Instance parent) {
        return new User(userId, ctx, parent);
    }

    /**
     * Both services are checked before the profile is built, so a context without storage or a
     * tracker fails here with IllegalArgumentException.
     */
    private User(@NonNull String userId, @NonNull MOCA.LibContext ctx, Instance parent) {
        this.ctx = ctx;
        this.userId = userId;
        this.parent = parent;
        this.storage = ctx.getStorageManager();
        if(storage == null) {
            throw new IllegalArgumentException("Storage service must not be null");
        }
        this.tracker = ctx.getTracker();
        if(tracker == null) {
            throw new IllegalArgumentException("Event tracker must not be null");
        }
        this.profile = getOrCreateUserProfile(parent);
    }

    /**
     * An IOException during load is logged and treated like a missing profile, so the user gets
     * freshly seeded properties instead of an error; load also returns false when the stored auto
     * properties are empty or lack INSTANCE_ID.
     */
    private UserProfile getOrCreateUserProfile(Instance parent) {
        UserProfile profile = new UserProfile(ctx, userId, parent);
        boolean profileExists = false;
        try {
            profileExists = profile.load();
        } catch (IOException e) {
            MLog.e("Load user profile failed. Recovering...", e);
        }
        if(!profileExists) {
            createUserProfile(profile);
        }
        return profile;
    }

    /**
     * Seeds a new profile with session 0, so the first login makes it 1, and with no last-session
     * time. updateAutoProperties then stamps the timestamps and persists the whole auto container.
     */
    private void createUserProfile(UserProfile profile) {
        profile.setProperty(Dimension.TYPE, "user");
        profile.setProperty(Dimension.ENTITY_ID, userId);
        profile.setProperty(Dimension.INSTANCE_ID, ctx.getInstance().getId());
        profile.setProperty(Dimension.APP_KEY, MOCA.getAppKey());
        final long now = System.currentTimeMillis();
        profile.setProperty(Dimension.BIRTHDAY, now);
        profile.setProperty(Dimension.SESSION, 0L);
        profile.setProperty(Dimension.LAST_SESSION_T, null);
        profile.updateAutoProperties();
    }

    @Override
    public String getId() {
        return userId;
    }

    /**
     * Returns current session number for user.
     */
    public long getSessionNumber() {
        // Reads 0 when the session dimension is absent.
        return profile.getLongProperty(Dimension.SESSION);
    }

    @Override
    public void setProperty(final String key, final Object value) {
        profile.setCustomProperty(key, value);
    }

    @Override
    public Object getProperty(String key) {
        // Custom values take precedence; the CRM container is consulted only when the custom
        // lookup yields null.
        Object value = profile.getCustomProperty(key);
        if(value == null) value = profile.getCrmProperty(key);
        return value;
    }

    @Override
    public Long getLongProperty(String key) {
        Object property = getProperty(key);
        // Any Number is converted, so a stored Double 3.7 reads as 3, because longValue truncates;
        // a non-numeric value gives null instead of throwing.
        return property!=null && property instanceof Number ? ((Number)property).longValue() : null;
    }

    @Override
    public Integer getIntegerProperty(String key) {
        Object property = getProperty(key);
        return property!=null && property instanceof Number ? ((Number)property).intValue() : null;
    }

    @Override
    public String getStringProperty(String key) {
        Object property = getProperty(key);
        // Any non-null value is turned into text, so a stored Integer 5 reads as "5".
        return property!=null ? property.toString() : null;
    }

    @Override
    public Float getFloatProperty(String key) {
        Object property = getProperty(key);
        return property!=null && property instanceof Number ? ((Number)property).floatValue() : null;
    }

    @Override
    public Double getDoubleProperty(String key) {
        Object property = getProperty(key);
        return property!=null && property instanceof Number ? ((Number)property).doubleValue() : null;
    }

    @Override
    public Boolean getBoolProperty(String key) {
        Object property = getProperty(key);
        return property!=null && property instanceof Boolean ? (Boolean)property : null;
    }

    @Override
    public Object[] getArrayProperty(String key) {
        Object property = getProperty(key);
        return property!=null && property instanceof Object[] ? (Object[]) property: null;
    }

    @Override
    public String[] getStringArrayProperty(String key) {
        Object property = getProperty(key);
        // Arrays.copyOf throws ArrayStoreException when any element is not a String, and then the
        // whole result is null; for example {"a", 1} gives null.
        if(property != null && property instanceof Object[]) {
            Object[] values = (Object[])property;
            try {
                return Arrays.copyOf(values, values.length, String[].class);
            } catch (ArrayStoreException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public Set<String> propertySet() {
        // Lists only custom property keys; CRM keys that getProperty can still return are not
        // included.
        return profile.customPropertySet();
    }

    @Override
    public boolean containsProperty(String key) {
        // Checks the automatic profile properties, not the custom keys that propertySet lists.
        return profile.containsProperty(key);
    }

    @Override
    public String getEmail() {
        Object value = profile.getCustomProperty(Dimension.USER_EMAIL.getName());
        return value != null ? value.toString() : null;
    }

    @Override
    public Date getBirthDate() {
        Object value = profile.getCustomProperty(Dimension.USER_BIRTH_DATE.getName());
        // setBirthDate stores epoch milliseconds as a Long; any other stored type reads as null.
        return value instanceof Long ? new Date((Long)value) : null;
    }

    /**
     * Returns true if user login was called, false otherwise.
     */
    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Login user and track this action in profile.
     */
    public void login() {
        // The guard makes a second login a no-op, so the session count is not bumped and the login
        // is not tracked again.
        if(loggedIn) {
            // user is already logged in
            return;
        }
        loggedIn = true;

        final long crtTimestamp = System.currentTimeMillis();
        // For example, a stored session of 4 becomes 5, and LAST_SESSION_T records the login time
        // that logout later uses to compute the session length.
        final long session = profile.getLongProperty(Dimension.SESSION) + 1;
        profile.setProperty(Dimension.SESSION, session);
        profile.setProperty(Dimension.LAST_SESSION_T, crtTimestamp);
        profile.setProperty(Dimension.USER_LOGGED_IN, true);

        tracker.trackUserLogin(this);
        startSyncServiceIfEnabled();
    }

    /**
     * Sync runs only after the library is initialized. When the config disables CRM sync, pending
     * scheduled syncs are cancelled instead. Creation must come first, because the schedule and
     * force steps return silently while the service is null.
     */
    private void startSyncServiceIfEnabled() {
        if (!MOCA.initialized())
            return;

        if (!MOCA.getConfig().isUserCrmSyncEnabled()) {
            cancelScheduledUserSyncs();
            return;
        }

        createCrmSyncService();
        scheduleUserCrmSync();
        syncUserCrmData();
    }

    private void syncUserCrmData() {
        try {
            if (userSyncService == null)
                return;

            // Failures are only logged, so a sync error never propagates out of login.
            userSyncService.forceSync(true);
        } catch (Exception e) {
            MLog.e("User Sync failed " + e.getMessage());
        }
    }

    private void scheduleUserCrmSync() {
        try {
            if (userSyncService == null)
                return;

            userSyncService.scheduleSync();
        } catch (Exception e) {
            MLog.e("Schedule sync failed " + e.getMessage());
        }
    }

    private void createCrmSyncService() {
        try {
            // The service is created once per User and then reused; the interval is converted from
            // milliseconds to seconds, so 3600000 ms becomes 3600.
            if(userSyncService == null) {
                final long userCrmSyncIntervalMs = MOCA.getConfig().getUserCrmSyncIntervalMs();
                userSyncService = new UserSyncService(this, userCrmSyncIntervalMs / 1000);
            }
        } catch (Exception e) {
            MLog.e("Create user sync service failed " + e.getMessage());
        }
    }

    /**
     * Log out user from system.
     */
    @Override
    public void logout() {
        if(!loggedIn) {
            return;
        }

        // Session length is logout time minus LAST_SESSION_T; a login at 1000 and a logout at
        // 61000 give 60000 ms, and a missing login time gives 0.
        final long logoutTime = System.currentTimeMillis();
        final Long loginTime = profile.getLongProperty(Dimension.LAST_SESSION_T);
        final Long sessionDuration = loginTime != null ? logoutTime - loginTime : 0L;
        profile.setProperty(Dimension.USER_LOGGED_IN, false);
        loggedIn = false;
        ctx.getInstance().logout();
        tracker.trackUserLogout(this, sessionDuration);
        cancelScheduledUserSyncs();
    }

    private void cancelScheduledUserSyncs() {
        try {
            // Creates the service if needed so there is an object to cancel on; if creation fails,
            // the resulting exception is caught and logged like any cancel failure.
            createCrmSyncService();
            userSyncService.cancelScheduledSync();
        } catch (Exception e) {
            MLog.e("Cancel user sync service failed " + e.getMessage());
        }
    }

    @Override
    public void setEmail(final String email) {
        profile.setCustomProperty(Dimension.USER_EMAIL.getName(), email);
    }

    @Override
    public void setBirthDate(final Date date) {
        // date must be non-null; it is stored as epoch milliseconds so that getBirthDate can
        // rebuild it.
        profile.setCustomProperty(Dimension.USER_BIRTH_DATE.getName(), date.getTime());
    }

    /**
     * Looks up auto properties first, then custom, then CRM; unlike getProperty, this includes the
     * automatic dimensions.
     */
    public Object getSymbolValue(String symbol) {
        if (symbol == null) return null;

        Object value = profile.getProperty(symbol);
        if (value == null) {
            value = profile.getCustomProperty(symbol);
            if (value == null) value = profile.getCrmProperty(symbol);
        }

        return value;
    }

    @Override
    public Set<MOCATag> getTags() {
        // Local tags come first and cloud tags are added into the same set.
        Set<MOCATag> tags = profile.getTags().asSet();
        tags.addAll(profile.getCloudTags().asSet());
        return tags;
    }

    /**
     * MOCA_CLOUD_SYNC_PROPS yields only auto and custom properties; every other mode also includes
     * cloud tags and CRM properties.
     */
    public PropertyContainer serialize(UserSerializationMode serializationMode) {
        switch (serializationMode) {
            case MOCA_CLOUD_SYNC_PROPS:
                return profile.serializeLocallyGeneratedProperties();
            default:
                return profile.serialize();
        }
    }

    public PropertyContainer serialize() {
        return serialize(UserSerializationMode.FULL_SERIALIZATION);
    }

    public JSONObject serializeAsJson() {
        return profile.serializeAsJson();
    }

    public enum UserSerializationMode {FULL_SERIALIZATION, MOCA_CLOUD_SYNC_PROPS}

    @Override
    public void save(MOCACallback<MOCAUser> callback) {
        // Without a connection the callback fails at once with NoInternetConnection and no upload
        // is attempted, so callback must be non-null.
        final boolean hasInternetConnection = NetworkUtils.hasInternetConnection();
        if (!hasInternetConnection) {
            callback.failure(
                    new MOCAException(
                            MOCAException.ErrorCode.NoInternetConnection,
                            "No internet connection available"));
            return;
        }
        MLog.d("Saving user profile to cloud...");
        MLog.d(profile.toString());
        Cloud.get().uploadUser(this, callback);
    }

    public void updateCrmProfile(Map<String, Object> crmProperties) {
        // Replaces all stored CRM properties with the given map; a null map leaves them unchanged.
        profile.updateUserCrmProps(crmProperties);
    }

    public Object getCrmProperty(String key) {
        return profile.getCrmProperty(key);
    }

    public Profile getProfile() {
        return this.profile;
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
}
