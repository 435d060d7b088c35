/*
 * Holds one recommendation configuration and its result list, loading every value from a RecoStore
 * once at construction; its setters write each change straight back. The black, white and boost
 * lists and the filters are wrapped in persistent collections keyed in the same store. Setters
 * that return boolean report whether a value actually changed, so callers can skip work when
 * nothing did.
 */
package com.dortaro.moca.reco.core;

import com.dortaro.moca.reco.RecoMethod;
import com.dortaro.moca.reco.rules.BlackList;
import com.dortaro.moca.reco.rules.BoostList;
import com.dortaro.moca.reco.rules.Filters;
import com.dortaro.moca.reco.rules.WhiteList;
import com.dortaro.moca.utils.logger.MLog;

public class RecoState {

    private static final String KEY_BLACK_LIST = "black-list";
    private static final String KEY_WHITE_LIST = "white-list";
    private static final String KEY_BOOST_LIST = "boost-list";
    private static final String KEY_FILTERS = "filters";
    private static final String KEY_RECO_METHOD = "reco-method";
    private static final String KEY_MAX_RECOS = "max-recos";
    private static final String KEY_UPDATE_INTERVAL_MS = "update-interval-ms";
    private static final String KEY_RECO_LIST = "reco-list";
    private static final String KEY_EVENT_COUNTER = "event-counter";
    private static final String KEY_RESOLVE = "resolve";

    public static final RecoMethod DEFAULT_RECO_METHOD = RecoMethod.ItemSimilarity;
    public static final int DEFAULT_NUM_RECOS = 50;
    public static final int DEFAULT_UPDATE_INTERVAL_MS = 1000 * 60 * 60;
    public static final int DEFAULT_MIN_UPDATE_INTERVAL_MS = 1000 * 60 * 60;
    /**
     * This is the interval floor: setUpdateIntervalMs raises any smaller value to 15 minutes, and
     * getMaxUpdateIntervalMs returns this value.
     */
    public static final int DEFAULT_MAX_UPDATE_INTERVAL_MS = 1000 * 60 * 15;

    /**
     * Stored values override the field initializers, which run before this body. A stored method
     * name that matches no RecoMethod constant makes valueOf throw IllegalArgumentException.
     */
    public RecoState(RecoStore store) {
        this.store = store;
        this.blackList = new BlackList(new PersistentIdList(store, KEY_BLACK_LIST));
        this.whiteList = new WhiteList(new PersistentIdList(store, KEY_WHITE_LIST));
        this.boostList = new BoostList(new PersistentScoreMap(store, KEY_BOOST_LIST));
        this.filters = new PersistentFilters(store, KEY_FILTERS);
        // The store returns an empty list when nothing is saved or loading fails.
        this.recoList = store.loadRecoList(KEY_RECO_LIST);
        String methodName = store.getStringProperty(KEY_RECO_METHOD, DEFAULT_RECO_METHOD.name());
        this.method = RecoMethod.valueOf(methodName);
        this.maxRecos = store.getIntProperty(KEY_MAX_RECOS, DEFAULT_NUM_RECOS);
        this.updateIntervalMs = store.getIntProperty(KEY_UPDATE_INTERVAL_MS, DEFAULT_UPDATE_INTERVAL_MS);
        this.eventCounter = store.getIntProperty(KEY_EVENT_COUNTER, 0);
        this.resolve = store.getBoolProperty(KEY_RESOLVE, false);
    }

    public BlackList getBlackList() {
        return blackList;
    }

    public WhiteList getWhiteList() {
        return whiteList;
    }

    public BoostList getBoostList() {
        return boostList;
    }

    public Filters getFilters() {
        return filters;
    }

    public RecoMethod getMethod() {
        return method;
    }

    /**
     * Persists the enum by name, the same form the constructor parses back with valueOf.
     */
    public boolean setMethod(RecoMethod method) {
        if (this.method != method) {
            this.method = method;
            store.setStringProperty(KEY_RECO_METHOD, this.method.name());
            return true;
        } else {
            return false;
        }
    }

    public int getMaxRecos() {
        return maxRecos;
    }

    /**
     * Values below 1 are rejected before anything is compared or stored.
     */
    public boolean setMaxRecos(int maxRecos) {
        if (maxRecos < 1) {
            throw new IllegalArgumentException("Max recos must be positive");
        }
        if (this.maxRecos != maxRecos) {
            this.maxRecos = maxRecos;
            store.setIntProperty(KEY_MAX_RECOS, maxRecos);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the fixed 15-minute constant, not a stored value.
     */
    public int getMaxUpdateIntervalMs() {
        return DEFAULT_MAX_UPDATE_INTERVAL_MS;
    }

    public int getUpdateIntervalMs() {
        return updateIntervalMs;
    }

    public boolean setUpdateIntervalMs(int updateIntervalMs) {
        if (this.updateIntervalMs != updateIntervalMs) {
            // Example: with 3600000 stored, a request of 60000 is raised to 900000, saved and
            // reported as true.
            if (updateIntervalMs < DEFAULT_MAX_UPDATE_INTERVAL_MS) {
                MLog.d("Reco updated interval truncated to %d ms", DEFAULT_MAX_UPDATE_INTERVAL_MS);
                updateIntervalMs = DEFAULT_MAX_UPDATE_INTERVAL_MS;
            }
            // Raising can make the request equal the stored value: for example, 60000 when 900000
            // is already stored. So equality is checked again.
            if (this.updateIntervalMs == updateIntervalMs) {
                return false;
            }
            this.updateIntervalMs = updateIntervalMs;
            store.setIntProperty(KEY_UPDATE_INTERVAL_MS, updateIntervalMs);
            return true;
        } else {
            return false;
        }
    }

    public RecoList getRecoList() {
        return recoList;
    }

    public void setRecoList(RecoList newRecoList) {
        // Equality is decided by RecoList.equals, so an equal list is neither replaced nor written
        // again.
        if (! this.recoList.equals(newRecoList)) {
            this.recoList = newRecoList;
            store.saveRecoList(KEY_RECO_LIST, newRecoList);
        }
    }

    public int getEventCounter() {
        return eventCounter;
    }

    public void incEventCounter() {
        incEventCounter(1);
    }

    /**
     * Each increment is persisted immediately; a negative inc lowers the counter.
     */
    public void incEventCounter(int inc) {
        eventCounter = eventCounter + inc;
        store.setIntProperty(KEY_EVENT_COUNTER, eventCounter);
    }

    public void resetEventCounter() {
        eventCounter = 0;
        store.setIntProperty(KEY_EVENT_COUNTER, eventCounter);
    }

    public boolean getResolve() {
        return resolve;
    }

    public void setResolve(boolean newResolve) {
        if (this.resolve != newResolve) {
            this.resolve = newResolve;
            store.setBoolProperty(KEY_RESOLVE, this.resolve);
        }
    }

    /**
     * The store that every value here is read from and written to.
     */
    private final RecoStore store;

    private BlackList blackList;
    private WhiteList whiteList;
    private BoostList boostList;
    private Filters filters;

    private RecoMethod method = DEFAULT_RECO_METHOD;
    private int maxRecos = DEFAULT_NUM_RECOS;
    private int updateIntervalMs = DEFAULT_UPDATE_INTERVAL_MS;

    private RecoList recoList;
    private int eventCounter;
    private boolean resolve = false;

}
