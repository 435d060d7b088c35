/*
 * Schedules the SDK's periodic GCM tasks: proximity fetch, event upload and, when the config
 * enables the recommendation service, recommendation sync. Each schedule method works out a period
 * in seconds from MOCA config and compares it with an interval read from shared preferences, which
 * defaults to Long.MAX_VALUE. Only when the two differ does it build a persisted PeriodicTask that
 * requires a network connection; setUpdateCurrent(true) replaces any task already registered under
 * the same tag. When MOCA is not initialized, the periods fall back to 24 hours.
 */
package com.dortaro.moca.services;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.Task;
import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCAConfig;
import com.dortaro.moca.utils.AndroidUtils;
import com.dortaro.moca.utils.logger.MLog;

public class SyncService {
    /**
     * A configured fetch interval below this 900000 ms is treated as invalid and replaced with one
     * hour.
     */
    private static final long MIN_MS_BETWEEN_SYNC = 15 * 60 * 1000;// 15 minutes

    /**
     * Each tag names one periodic task in GCM, and the matching preference key holds the interval
     * the comparison in scheduleTask checks against.
     */
    private static final String LAST_SCHEDULED_PROX_SYNC_INTERVAL = "com.mocaplatform.lastSyncInterval";
    private static final String MOCA_PROXIMITY_SYNC_TAG = "com.mocaplatform.sync.proximity";

    private static final String LAST_SCHEDULED_UPLOAD_INTERVAL = "com.mocaplatform.lastUploadInterval";
    private static final String MOCA_UPLOAD_EVENTS_TAG = "com.mocaplatform.sync.upload";

    private static final String LAST_SCHEDULED_RECO_INTERVAL = "com.mocaplatform.lastRecoInterval";
    private static final String MOCA_RECO_SYNC_TAG = "com.mocaplatform.sync.reco";

    /**
     * 86400 seconds is the period used for proximity and upload while the SDK is not initialized.
     */
    private static final long INTERVAL_SECONDS_MOCA_DISABLED= 60 * 60 * 24; // 24 hours

    private final MOCA.LibContext libContext;

    public SyncService(@NonNull MOCA.LibContext libContext) {
        this.libContext = libContext;
    }

    /**
     * Synchronized so that concurrent calls on this instance schedule the three tasks one batch at
     * a time.
     */
    private synchronized void scheduleAlarms() {
        scheduleProximitySyncTask();
        scheduleUploadSyncTask();
        scheduleRecoSyncTask();

        MLog.d("Sync Tasks scheduled");
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void scheduleProximitySyncTask() {
        scheduleTask(MOCA_PROXIMITY_SYNC_TAG,
                getProximitySyncIntervalSecondsFromConfig(),
                lastScheduledSyncInterval(),
                ProximitySyncTaskService.class);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void scheduleUploadSyncTask() {
        scheduleTask(MOCA_UPLOAD_EVENTS_TAG,
                getUploadIntervalSecondsFromConfig(),
                lastScheduledUploadInterval(),
                UploadSyncTaskService.class);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void scheduleRecoSyncTask() {
        // Recommendation sync is not scheduled at all unless the SDK is initialized and its config
        // enables the reco service.
        if (!isRecommendationsEnabled()) {
            return;
        }

        // This deliberately reuses the proximity interval, so recommendation sync runs at the same
        // period as the proximity fetch.
        scheduleTask(MOCA_RECO_SYNC_TAG,
                getProximitySyncIntervalSecondsFromConfig(),
                lastScheduledRecoInterval(),
                RecoSyncTaskService.class);
    }

    private boolean isRecommendationsEnabled() {
        if(!MOCA.initialized()) return false;
        MOCAConfig config = MOCA.getConfig();
        return (null != config && config.isRecoServiceEnabled());
    }

    /**
     * Long.MAX_VALUE as the default can never equal a computed period, because every period is a
     * millisecond value divided by 1000 or 86400. So with nothing stored, scheduling always goes
     * ahead.
     */
    private long lastScheduledSyncInterval() {
        return AndroidUtils.getSharedLongPreference(
                libContext.getApplication(),
                LAST_SCHEDULED_PROX_SYNC_INTERVAL,
                Long.MAX_VALUE);
    }

    private long lastScheduledUploadInterval() {
        return AndroidUtils.getSharedLongPreference(
                libContext.getApplication(),
                LAST_SCHEDULED_UPLOAD_INTERVAL,
                Long.MAX_VALUE);
    }

    private long lastScheduledRecoInterval() {
        return AndroidUtils.getSharedLongPreference(
                libContext.getApplication(),
                LAST_SCHEDULED_RECO_INTERVAL,
                Long.MAX_VALUE);
    }

    private void scheduleTask(String tag,
                              long timeIntervalSeconds,
                              long lastScheduledInterval,
                              Class<? extends GcmTaskService> taskService) {
        MLog.st();
        // Matching intervals skip the GCM call, so repeated calls with an unchanged config cause
        // no rescheduling.
        if (timeIntervalSeconds == lastScheduledInterval) {
            MLog.d("Periodic task " + tag + " already scheduled with time interval " + timeIntervalSeconds);
            return;
        }

        // Persisted tasks survive a device reboot, and the task only runs while a network
        // connection is available.
        PeriodicTask newTask = new PeriodicTask.Builder()
                .setPeriod(timeIntervalSeconds)
                .setPersisted(true)
                .setTag(tag)
                .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                .setUpdateCurrent(true)
                .setService(taskService)
                .build();

        GcmNetworkManager.getInstance(libContext.getApplication()).schedule(newTask);
    }

    // Cancels the task off the calling thread.
    private static class cancelTasksAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * The manager, tag and service class are captured on the calling thread and then used from
         * the background thread.
         */
        private final GcmNetworkManager netManager;
        private final String tag;
        private final Class<? extends GcmTaskService> taskService;

        cancelTasksAsyncTask(@NonNull GcmNetworkManager netManager,
                             @NonNull String tag,
                             @NonNull Class<? extends GcmTaskService> taskService) {
            this.netManager = netManager;
            this.tag = tag;
            this.taskService = taskService;
        }
        @Override
        protected Void doInBackground(Void... voids) {
            netManager.cancelTask(tag, taskService);
            return null;
        }
    }

    /**
     * The manager is fetched synchronously, but the cancellation itself runs in an AsyncTask, so
     * it may not have happened yet when this returns.
     */
    private void cancelTask(String tag, Class<? extends GcmTaskService> taskService) {
        GcmNetworkManager netManager = GcmNetworkManager.getInstance(libContext.getApplication());
        new cancelTasksAsyncTask(netManager, tag, taskService).execute();
    }

    /**
     * For example, a config of 600000 ms (10 minutes) is under the minimum and becomes 3600000 ms,
     * which is 3600 seconds; a config of 1800000 ms gives 1800 seconds.
     */
    private long getProximitySyncIntervalSecondsFromConfig() {
        if(!MOCA.initialized()) return INTERVAL_SECONDS_MOCA_DISABLED;

        long fetchIntervalMs = MOCA.getConfig().getDataFetchIntervalMs();
        if (fetchIntervalMs < MIN_MS_BETWEEN_SYNC) {
            MLog.e("Fetch interval %d is invalid. Using default (1 hour)", fetchIntervalMs);
            fetchIntervalMs = 60 * 60 * 1000;
        }

        return fetchIntervalMs / 1000;
    }

    /**
     * Unlike the proximity interval, no minimum is applied here, and integer division truncates:
     * 300000 ms gives 300 seconds, while 1500 ms gives 1.
     */
    private long getUploadIntervalSecondsFromConfig() {
        if(!MOCA.initialized()) return INTERVAL_SECONDS_MOCA_DISABLED;

        return MOCA.getConfig().getEventUploadIntervalMs() / 1000;
    }

}
