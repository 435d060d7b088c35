/*
 * Fetches a user's CRM profile from the cloud, either on request through forceSync or repeatedly
 * through a self-reposting main-thread runnable, and applies each answer to the User. The last
 * entity tag is stored per user in the SDK preferences and sent with the next ordinary fetch.
 * Answers come back through the AsyncTaskListener callbacks: success updates the profile and the
 * stored tag, failure only logs.
 */
package com.dortaro.moca.services;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dortaro.moca.AsyncTaskListener;
import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCAException;
import com.dortaro.moca.cloud.UserSyncClient;
import com.dortaro.moca.core.User;
import com.dortaro.moca.utils.AndroidUtils;
import com.dortaro.moca.utils.JsonUtils;
import com.dortaro.moca.utils.logger.MLog;

import org.json.JSONObject;

/**
 * Keeps a logged-in user's CRM properties in step with the cloud: fetched on demand and every
 * interval while scheduled. The cloud answers {"etag": ..., "crm": {...}}, or 304 while the
 * entity tag is unchanged.
 */
public class UserSyncService implements AsyncTaskListener<JSONObject, MOCAException> {

    /**
     * Prefix only; the user id is appended so each user keeps a separate entity tag.
     */
    private static final String ETAG_KEY = "com.dortaro.moca.userSync.etag.";

    private final User user;
    private final long intervalSeconds;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs one ordinary sync, then posts itself again, so the period counts from the start of each
     * attempt rather than from its answer, since the fetch itself runs on a background task.
     */
    private final Runnable periodicSync = new Runnable() {
        @Override
        public void run() {
            forceSync(false);
            handler.postDelayed(this, intervalSeconds * 1000L);
        }
    };

    public UserSyncService(User user, long intervalSeconds) {
        this.user = user;
        this.intervalSeconds = intervalSeconds;
    }

    /**
     * Cancelling first keeps repeated calls from stacking runnables; a zero or negative interval
     * leaves nothing scheduled, and the first sync comes one interval later, not at once.
     */
    public void scheduleSync() {
        cancelScheduledSync();
        if (intervalSeconds > 0) {
            handler.postDelayed(periodicSync, intervalSeconds * 1000L);
        }
    }

    public void cancelScheduledSync() {
        handler.removeCallbacks(periodicSync);
    }

    /**
     * Fetches the user's CRM profile now; nocache asks for it even if the entity tag is unchanged.
     */
    public void forceSync(final boolean nocache) {
        // With nocache no tag is sent; otherwise the stored tag is sent, or null when none has
        // been stored yet.
        final String eTag = nocache ? null : AndroidUtils.getSharedStringPreference(MOCA.getApplication(), ETAG_KEY + user.getId(), null);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                UserSyncClient.sync(user.getId(), UserSyncService.this, eTag, nocache);
                return null;
            }
        }.execute();
    }

    @Override
    public void success(JSONObject data) {
        // A null payload stands for the not-modified answer, so the profile and the stored tag
        // stay as they are.
        if (data == null) {
            MLog.d("User CRM profile not modified");
            return;
        }
        JSONObject crm = data.optJSONObject("crm");
        user.updateCrmProfile(crm != null ? JsonUtils.jsonToMap(crm) : null);
        // Only a present tag replaces the stored one; an answer without etag keeps the previous
        // tag.
        String eTag = data.optString("etag", null);
        if (eTag != null) {
            AndroidUtils.putSharedPreference(MOCA.getApplication(), ETAG_KEY + user.getId(), eTag);
        }
        MLog.d("User CRM profile updated");
    }

    @Override
    public void failure(MOCAException error) {
        MLog.e("User CRM sync failed: " + error.getMessage());
    }
}
