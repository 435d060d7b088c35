/*
 * Keeps one category's recommendations for one user and decides when to fetch fresh ones from the
 * cloud. Tracking calls, location changes, updateAsync and timer tasks all go through
 * triggerUpdate, which starts a request at once, defers it on the single Timer, or does nothing,
 * depending on the UpdateMode and the time of the last update. A response replaces the list held
 * in RecoState and notifies the weakly held listener, while a failure schedules a retry or reports
 * an error. Reads apply the black, white and boost lists to a copy of the stored list. After close
 * the manager is null, so any later trigger call returns at once.
 */
package com.dortaro.moca.reco.core;

import android.location.Location;
import android.os.AsyncTask;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCACallback;
import com.dortaro.moca.MOCAException;
import com.dortaro.moca.cloud.Cloud;
import com.dortaro.moca.reco.RecoClient;
import com.dortaro.moca.reco.RecoListener;
import com.dortaro.moca.reco.RecoMethod;
import com.dortaro.moca.reco.Recommendation;
import com.dortaro.moca.reco.rules.BlackList;
import com.dortaro.moca.reco.rules.BoostList;
import com.dortaro.moca.reco.rules.Filters;
import com.dortaro.moca.reco.rules.WhiteList;
import com.dortaro.moca.utils.geo.GeoHashUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Local category-specific Recommendations client object. Performs asynchronous queries
 * to the recommendations server. If the connection to the server fails, a new
 * attempt will be made within the next 10 minutes.
 *
 */
public class LocalRecoClient implements RecoClient {

    /**
     * 1000 * 60 * 10 = 600000 ms, that is ten minutes.
     */
    private static final long RETRY_TIMER_MS = 1000 * 60 * 10;

    // Generic
    private RecoManager manager;
    private String userId;
    private String category;

    // State
    private RecoState state;
    /**
     * The request currently in flight, if any; beginUpdateNow cancels it before starting another,
     * so at most one runs.
     */
    private Cloud.RecoAsyncTask task;

    // Timers
    private MOCACallback<?> managerSyncCallback;
    private Timer timer;
    /**
     * At most one deferred update is pending; scheduleUpdateTask cancels the previous task before
     * it stores a new one.
     */
    private TimerTask syncDataTask;

    // Observers
    private WeakReference<RecoListener> listener;
    /**
     * Stored even while the location filter is off, so that a later request can use it once the
     * filter is enabled.
     */
    private Location lastLocation;

    protected LocalRecoClient(RecoManager manager, String userId, String category) {
        this.manager = manager;
        this.userId = userId;
        this.category = category;
        state = new RecoState(
                new RecoStore(userId, category)
        );
        // Starts as an empty reference so that every listener.get() check works before setListener
        // is called.
        listener = new WeakReference<>(null);
        timer = new Timer();
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public boolean isLoggedIn() {
        return userId != null;
    }

    @Override
    public BlackList getBlackList() {
        return state.getBlackList();
    }

    @Override
    public WhiteList getWhiteList() {
        return state.getWhiteList();
    }

    @Override
    public BoostList getBoostList() {
        return state.getBoostList();
    }

    @Override
    public int getMaxRecommendations() {
        return state.getMaxRecos();
    }

    @Override
    public void setMaxRecommendations(int maxRecommendations) {
        state.setMaxRecos(maxRecommendations);
    }

    @Override
    public int getMinUpdateInterval() {
        return state.getUpdateIntervalMs();
    }

    @Override
    public void setMinUpdateInterval(int minUpdateInterval) {
        state.setUpdateIntervalMs(minUpdateInterval);
    }

    @Override
    public Filters getFilters() {
        return state.getFilters();
    }

    @Override
    public RecoMethod getRecoMethod() {
        return state.getMethod();
    }

    @Override
    public void setRecoMethod(RecoMethod method) {
        state.setMethod(method);
    }

    @Override
    public void setListener(RecoListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public List<Recommendation> getRecommendations(int topN) {
        // Post-processing runs on every call and builds a new list from the stored one whenever
        // any rule list is non-empty.
        return postProcess(state.getRecoList()).asList(topN);
    }

    @Override
    public void trackViewItem(String itemId, boolean reco) {
        if (itemId == null || itemId.isEmpty()) {
            throw new IllegalArgumentException("invalid item id");
        }
        // the view goes to the current profile's view history, which tracks the event
        MOCA.getLibContext().getProfile().getViewHistory().append(itemId, category, reco);
        // A view that came from a recommendation counts 10 events, which alone reaches the
        // threshold of 10 in getNextUpdateAt.
        state.incEventCounter(reco ? 10 : 1);
        triggerUpdate(UpdateMode.UpdateIfNecessary);
    }

    @Override
    public void trackLikeItem(String itemId, boolean like) {
        if (itemId == null || itemId.isEmpty()) {
            throw new IllegalArgumentException("invalid item id");
        }
        MOCA.track(like ? "like" : "unlike", category, itemId);
        state.incEventCounter();
        triggerUpdate(UpdateMode.UpdateIfNecessary);
    }

    @Override
    public void trackBuyItem(String itemId, int quantity, double price, boolean fromReco) {
        if (itemId == null || itemId.isEmpty()) {
            throw new IllegalArgumentException("invalid item id");
        }
        String eventType = fromReco ? "reco_buy" : "search_buy";
        // The amount is rounded to a whole number; for example 3 × 2.49 = 7.47 is tracked as 7.
        long intAmount = Math.round(quantity * price);
        MOCA.track(eventType, category, itemId, intAmount);
        state.incEventCounter(fromReco ? 10 : 1);
        triggerUpdate(UpdateMode.UpdateIfNecessary);
    }

    @Override
    public void setResolve(boolean resolve) {
        state.setResolve(resolve);
    }

    @Override
    public void close() {
        // A null manager marks a client that is already closed, so a second close does nothing.
        if (manager == null) {
            return;
        }
        // The listener is told before the fields are cleared, so it can still read the category
        // and user id.
        if (listener.get() != null) {
            listener.get().onRecoClosed(this);
        }
        cancelPendingTask();
        manager.onClientClosed(this);
        userId = null;
        category = null;
        state = null;
        manager = null;
        listener = null;
    }

    public void onUserChanged(String userId) {
        this.userId = userId;
        // The rule lists and the stored recommendations are reloaded from the store for the new
        // user, and a fetch is then forced whatever the timing.
        state = new RecoState(
                new RecoStore(userId, category));
        triggerUpdate(UpdateMode.ForceNow);
        if (listener.get() != null) {
            listener.get().onUserChanged(this, null);
        }
    }

    public void onLocationChanged(Location location) {
        lastLocation = location;
        // Without the location filter, a position change does not affect requests, so no update is
        // attempted.
        if (getFilters().isLocationEnabled()) {
            triggerUpdate(UpdateMode.UpdateIfNecessary);
        }
    }

    @Override
    public void updateAsync() {
        triggerUpdate(UpdateMode.BeginNew);
    }

    private void triggerUpdate(UpdateMode mode) {
        if (manager == null) {
            return;
        }
        // While the manager disallows transmission, the same mode is retried after ten minutes on
        // the timer.
        if (!manager.canTransmitData()) {
            triggerUpdateWithDelay(mode, RETRY_TIMER_MS);
            return;
        }
        if (shouldUpdateNow(mode)) {
            beginUpdateNow();
        }
    }

    private void triggerUpdateWithDelay(final UpdateMode mode, long delay) {
        if (manager == null) {
            return;
        }

        // A negative delay is ignored, and no task is scheduled.
        if (delay < 0) {
            return;
        }

        // Removes cancelled tasks from the timer's queue.
        timer.purge();
        // Example: an existing task due in 2 minutes, asked for 10 minutes, is kept. With no task,
        // currentSchedule stays 0, which is in the past, so a new task is scheduled.
        long idealSchedule = System.currentTimeMillis() + delay;
        long currentSchedule = 0;
        if (syncDataTask != null) {
            currentSchedule = syncDataTask.scheduledExecutionTime();
        }
        // An already scheduled task that fires earlier is kept; a later one is replaced, so the
        // earliest wins. A task whose time has passed has run, so a new one is scheduled.
        if (currentSchedule <= System.currentTimeMillis() || currentSchedule > idealSchedule) {
            scheduleUpdateTask(mode, delay);
        }
    }

    private void scheduleUpdateTask(final UpdateMode mode, long delay) {
        if (syncDataTask != null) {
            syncDataTask.cancel();
        }

        syncDataTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread and goes back through triggerUpdate, so the transmit
                // check and the mode rules are applied again when the task fires.
                triggerUpdate(mode);
            }
        };

        timer.schedule(syncDataTask, delay);
    }


    private long getRandomTimer(long maxTimeMs) {
        // random delay between 15 seconds and maxTimeMs
        final long minBound = 15000;
        // With maxTimeMs 600000 and Math.random() at 0.5, extraTime = round(0.5 × 585000) =
        // 292500, giving 307500 ms.
        long extraTime = Math.round(Math.random() * (maxTimeMs - minBound));
        return minBound + extraTime;
    }

    public void beginUpdateNow() {
        final RecoRequest request = new RecoRequest();
        request.setUserId(getUserId());
        request.setMethod(getRecoMethod());
        request.setItemType(getCategory());
        request.setResolve(state.getResolve());

        // Make sure we'll have enough post-filtered results.
        int limit = state.getMaxRecos() + state.getBlackList().size();
        // With 50 maximum recommendations and one blacklisted id, the limit sent is 51.
        request.setLimit(limit);

        request.setTimeFilter(getFilters().isTimeEnabled());

        // The geohash is only sent when the location filter is on and a position has been
        // received.
        if (getFilters().isLocationEnabled() && lastLocation != null) {
            request.setLocType("geohash");
            request.setLocValue(getLastGeoHash());
        }

        cancelPendingTask();
        // The callbacks send the response to processResponse and any error to processFailure,
        // together with the request that was sent.
        task = Cloud.get().getUserRecommendations(request, new MOCACallback<RecoResponse>() {
            @Override
            public void success(RecoResponse data) {
                processResponse(request, data);
            }

            @Override
            public void failure(MOCAException e) {
                processFailure(request, e);
            }
        });
    }

    private boolean hasPendingTask() {
        // A task counts as pending until its AsyncTask status reaches FINISHED.
        return task != null && task.getStatus() != AsyncTask.Status.FINISHED;
    }

    private void cancelPendingTask() {
        if (hasPendingTask()) {
            // Any exception from cancelling is swallowed, and the reference is cleared afterwards.
            try {
                task.cancel(true);
            } catch (Throwable ignore) {
            }
            task = null;
        }
    }

    private String getLastGeoHash() {
        if (lastLocation == null) {
            return null;
        }

        return GeoHashUtils.encode(
                lastLocation.getLatitude(),
                lastLocation.getLongitude());
    }

    private boolean isSameUser(String otherUserId) {
        // A response without a user id counts as belonging to the current user.
        if (otherUserId == null) {
            return true;
        }

        String localUserId = getUserId();
        return otherUserId.equals(localUserId);
    }

    private void processResponse(RecoRequest request, RecoResponse response) {
        // The manager's sync callback is told before the user check, so it hears of every
        // response, even a discarded one.
        if (managerSyncCallback != null) {
            managerSyncCallback.success(null);
        }

        // If the user changed after the request was sent, the stale items are not stored.
        if (!isSameUser(response.getUserId())) {
            // User changed while we were fetching data
            return;
        }
        RecoList currentList = state.getRecoList();
        RecoList updatedList = response.getItems();

        // RecoList equality compares only the items, so a list fetched again with the same items
        // but a newer time still counts as unchanged.
        if (!currentList.equals(updatedList)) {
            state.setRecoList(updatedList);
            if (listener.get() != null) {
                listener.get().onRecoUpdated(this);
            }
        } else {
            // just update the timestamp!
            state.getRecoList().setUpdatedAt(System.currentTimeMillis());
        }
    }

    private RecoList postProcess(RecoList plainRecoList) {
        BlackList blackList = state.getBlackList();
        WhiteList whiteList = state.getWhiteList();
        BoostList boostList = state.getBoostList();

        // With no rules, the stored list itself is returned rather than a copy.
        if (blackList.isEmpty() && whiteList.isEmpty() && boostList.isEmpty()) {
            return plainRecoList;
        }

        // An empty whitelist means that every item is allowed, while a non-empty one keeps only
        // the ids it lists.
        boolean useWhiteList = whiteList.size() > 0;
        boolean useBlackList = blackList.size() > 0;
        boolean useBoostList = boostList.size() > 0;

        // Counts the boosted items; the list is only re-sorted when at least one score changed.
        int itemCount = 0;
        RecoList filteredList = new RecoList(plainRecoList.size());
        for (RecoItem stored : plainRecoList) {
            // A copy is boosted and renumbered, so the stored list keeps the server's scores.
            RecoItem item = new RecoItem();
            item.setItemId(stored.getItemId());
            item.setName(stored.getName());
            item.setScore(stored.getScore());
            String itemId = item.getItemId();

            if (useBlackList &&
                    blackList.contains(item.getItemId())) {
                continue;
            }

            if (useWhiteList &&
                    !whiteList.contains(itemId)) {
                continue;
            }

            if (useBoostList) {
                // A null from the boost list means that the item has no boost and keeps its score.
                Double modifier = boostList.get(itemId);
                if (modifier != null) {
                    item.setScore(item.getScore() * modifier);
                    itemCount++;
                }
            }
            // forceAdd numbers the copies by their position in the filtered list, so the indexes
            // have no gaps where items were dropped.
            filteredList.forceAdd(item);
        }
        if (itemCount > 0) {
            filteredList.sortAndReindex();
        }
        return filteredList;
    }

    private void processFailure(RecoRequest request, MOCAException error) {
        if (managerSyncCallback != null) {
            managerSyncCallback.failure(error);
        }
        switch (error.getErrorCode()) {
            // With no connection, a new request is tried after ten minutes.
            case NoInternetConnection:
                triggerUpdateWithDelay(UpdateMode.BeginNew, RETRY_TIMER_MS);
                break;
            // A server error is retried after a random delay of between 15 seconds and ten
            // minutes.
            case HTTPServerError:
                long retryInMs = getRandomTimer(RETRY_TIMER_MS);
                triggerUpdateWithDelay(UpdateMode.BeginNew, retryInMs);
                break;
            // Any other error is passed to the listener, and no retry is scheduled.
            default:
                if (listener.get() != null) {
                    listener.get().onRecoError(this, error.getMessage(), error);
                }
        }
    }

    private boolean shouldUpdateNow(UpdateMode mode) {
        switch (mode) {
            case ForceNow:
                return true;
            // An explicit update starts unless a request is already in flight.
            case BeginNew:
                return !hasPendingTask();
            // UpdateIfNecessary is due only once the next update time has passed; a list whose
            // stored time is 0 is always due.
            default:
                long current = System.currentTimeMillis();
                return getNextUpdateAt() < current;
        }
    }

    private long getNextUpdateAt() {
        long lastUpdateAt = state.getRecoList().getUpdatedAt();
        final int numberOfEvents = state.getEventCounter();
        final int thresholdEvents = 10;

        long nextUpdateMinimum = lastUpdateAt + state.getUpdateIntervalMs();

        // Once 10 or more events are counted, the max interval replaces the min interval. For
        // example, with a min interval of 300000, the next update is at lastUpdateAt + 300000
        // until that threshold is reached.
        if (numberOfEvents >= thresholdEvents) {
            nextUpdateMinimum = lastUpdateAt + state.getMaxUpdateIntervalMs();
        }

        return nextUpdateMinimum;
    }

    void scheduleSyncWithDelay(int delayMs) {
        triggerUpdateWithDelay(UpdateMode.UpdateIfNecessary, delayMs);
    }

    /**
     * The callback stays set and is told about each later response or failure until
     * clearInternalSyncListener removes it.
     */
    void forceSyncWithDelay(int delayMs, MOCACallback<?> syncCallback) {
        managerSyncCallback = syncCallback;
        triggerUpdateWithDelay(UpdateMode.ForceNow, delayMs);
    }

    void clearInternalSyncListener() {
        managerSyncCallback = null;
    }

}
