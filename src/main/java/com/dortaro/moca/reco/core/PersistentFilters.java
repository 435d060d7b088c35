/*
 * Holds the time and location filter flags for one reco store, loading each from a named boolean
 * property and writing it back whenever it changes.
 */
package com.dortaro.moca.reco.core;

import com.dortaro.moca.reco.rules.Filters;

public class PersistentFilters implements Filters {

    private final RecoStore store;
    private final String key;
    private boolean time;
    private boolean location;

    public PersistentFilters(RecoStore store, String key) {
        this.store = store;
        this.key = key;
        // Both filters are on when the store has no value saved for them.
        time = store.getBoolProperty("time-filter", true);
        location = store.getBoolProperty("location-filter", true);
    }

    @Override
    public void setLocation(boolean location) {
        // The store is written only when the value actually changes, so setting the same value
        // again does nothing.
        if (this.location != location) {
            this.location = location;
            store.setBoolProperty("location-filter", location);
        }
    }

    @Override
    public void setTime(boolean time) {
        if (this.time != time) {
            this.time = time;
            store.setBoolProperty("time-filter", time);
        }
    }

    @Override
    public boolean isLocationEnabled() {
        return location;
    }

    @Override
    public boolean isTimeEnabled() {
        return time;
    }
}
