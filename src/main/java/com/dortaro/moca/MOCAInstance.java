/*
 * Declares the profile of one app installation: its id, session number and birth day, properties
 * beyond the typed reads it inherits, tags with numeric values, segments, cart and item lists, and
 * the user attached by login. Listeners hear about login, logout and location changes. save
 * reports its result through a MOCACallback.
 */
package com.dortaro.moca;

import android.location.Location;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * This app installation: its id, session, properties, tags, segments and the logged-in user.
 */
public interface MOCAInstance extends MOCAPropertyContainer {

    interface Listener {

        void onAfterLogin(MOCAInstance instance, MOCAUser user);

        void onBeforeLogout(MOCAInstance instance, MOCAUser user);

        void onLocationChanged(MOCAInstance instance, Location location);
    }

    String getId();

    long getSessionNumber();

    Date getBirthDay();

    MOCAUser getUser();

    MOCAUser login(String userId);

    Object getProperty(String key);

    void setProperty(String key, Object value);

    boolean containsProperty(String key);

    Set<MOCATag> getTags();

    void addTag(String name);

    void addTag(String name, String value);

    void removeTag(String name);

    boolean containsTag(String name);

    /**
     * Returns a boxed Double, so the result can be null.
     */
    Double getTagValue(String name);

    List<String> getSegments();

    MOCACart getCart();

    MOCAItemSet getWishList();

    MOCAItemSet getFavList();

    void addListener(Listener listener);

    void removeListener(Listener listener);

    void save(MOCACallback<MOCAInstance> callback);
}
