/*
 * Keeps the latest proximity data in memory and also stores it as a JSON string in shared
 * preferences, refreshing it through the cloud sync. The first update call loads the cache once.
 * Each sync sends the digest of the held data, and new data replaces both the in-memory copy and
 * the stored JSON.
 */
package com.dortaro.moca.proximity;

import android.support.annotation.NonNull;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCACallback;
import com.dortaro.moca.MOCAException;
import com.dortaro.moca.cloud.Cloud;
import com.dortaro.moca.utils.AndroidUtils;
import com.dortaro.moca.utils.logger.MLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ProximityClient {

    static final String MOCA_PROXIMITY_CACHE_DATA_JSON = "MOCA_PROXIMITY_CACHE_DATA_JSON";
    private MOCA.LibContext _context;
    private ProximityData _local;
    /**
     * Set after the first cache read attempt, even when nothing was stored or parsing failed, so
     * the cache is read at most once per client.
     */
    private boolean _cacheLoaded = false;

    protected ProximityClient(MOCA.LibContext mocaContext) {
        _context = mocaContext;
    }

    /**
     * Returns the latest proximity data. Will try to update it if possible, otherwise will return the last cached value.
     *
     * @param forceUpdate passed on to the cloud sync request.
     * @param callback    A Callback to receive ProximityData with the data or an exception if
     *                    no data could be returned.
     */
    public void updateAndReturnLatestData(boolean forceUpdate, @NonNull final MOCACallback<ProximityData> callback) {
        MLog.d("Start sync proximity data...");
        // The cache is loaded before the connectivity check. Even a failed call therefore leaves
        // _local filled from storage for later digests and getLocalData.
        ensureCache();
        if (!_context.canTransmitData()) {
            MLog.i("Sync: transmission not possible. Will try again later.");
            callback.failure(new MOCAException(MOCAException.ErrorCode.NoInternetConnection, "No internet connection available for this operation"));
            return;
        }
        Cloud.get().sync(forceUpdate, getLastDigest(), new MOCACallback<ProximityData>() {
            @Override
            public void success(ProximityData proximityData) {
                // A null result means the cloud reported no changes, and the held data is returned
                // instead. That is null if neither the cache nor an earlier sync supplied any.
                if (proximityData == null) {
                    MLog.i("Sync: no changes.");
                    proximityData = _local;
                } else {
                    MLog.i("Sync: proximity data updated.");
                    setLocalData(proximityData);
                }
                callback.success(proximityData);
            }

            @Override
            public void failure(MOCAException mocaException) {
                MLog.w("Sync error: Reason %s. Will try again later", mocaException.getErrorCode().name());
                if (MLog.isVerboseEnabled()) {
                    MLog.e("Sync failed", mocaException);
                }
                callback.failure(mocaException);
            }
        });

    }

    public ProximityData getLocalData() {
        // _local is filled only by ensureCache and successful syncs. Before that, this returns a
        // fresh ProximityData built from the context alone, which is not stored.
        return (_local != null ? _local : new ProximityData(_context));
    }

    // Private methods

    private void ensureCache() {
        if (!_cacheLoaded) {
            _local = readFromCache();
            _cacheLoaded = true;
        }
    }

    private ProximityData readFromCache() {
        String jsonString = AndroidUtils
                .getSharedStringPreference(_context.getApplication(), MOCA_PROXIMITY_CACHE_DATA_JSON, null);

        if (jsonString == null) {
            return null;
        }

        // A stored string that is not valid JSON, or that ProximityData rejects with
        // JSONException, is logged and treated as no cache.
        JSONObject json = null;
        try {
            json = new JSONObject(jsonString);

            return new ProximityData(_context, json);
        } catch (JSONException e) {
            MLog.e("Error reading JSON from proximity cache. Recover and continue.", e);
            return null;
        }
    }

    private void setLocalData(ProximityData changes) {
        _local = changes;
        writeToCache(changes);
    }

    private void writeToCache(ProximityData changes) {
        String jsonString = changes.toJSONString();
        AndroidUtils
                .putSharedPreference(_context.getApplication(), MOCA_PROXIMITY_CACHE_DATA_JSON, jsonString);
    }

    private String getLastDigest() {
        return (_local != null ? _local.getDigest() : null);
    }

}
