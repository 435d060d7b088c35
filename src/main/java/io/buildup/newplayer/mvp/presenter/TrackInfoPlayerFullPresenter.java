/*
 * Keeps the full player's track info current by polling every 10 seconds on a single-thread
 * scheduler. Each poll asks TrackInfoFetcher for the current song, or, when the network was hit
 * within the last second and a result is cached, replays the cached TrackInfo through a Handler.
 * onSuccess updates the cache and the view. The pending task and the network timestamp are static,
 * so all instances share them; stopPresenting ends the cycle by shutting the scheduler down.
 */
package io.buildup.newplayer.mvp.presenter;

import android.os.Handler;
import android.util.Log;

import io.buildup.newplayer.data.fetchers.TrackInfoFetcher;
import io.buildup.newplayer.data.fetchers.listeners.FetcherTrackInfoListener;
import io.buildup.newplayer.model.domain.TrackInfo;
import io.buildup.newplayer.mvp.view.TrackInfoPlayerHomeView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TrackInfoPlayerFullPresenter implements
        FetcherTrackInfoListener<TrackInfo> {

    private static final int REFRESH_PERIOD = 10;
    private static final int POLLING_SERVER = 1;
    private static final String TAG = "TrackInfoFullPresenter";

    /**
     * Network throttle window, 1 s as 1000 ms; REFRESH_PERIOD separately sets a 10 s gap between
     * polls.
     */
    private static final long TOTAL_MS_REFRESH_PERIOD = TimeUnit.MILLISECONDS.convert(POLLING_SERVER, TimeUnit.SECONDS);

    private final TrackInfoPlayerHomeView trackInfoView;
    private final TrackInfoFetcher dataFetcher;

    private String type;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the presenter, and cached replays run there rather than on the scheduler thread.
     */
    final Handler handler = new Handler();
    private TrackInfo trackInfo = null;
    private ScheduledExecutorService executor;
    private final Runnable runnable;

    private static boolean isFirstTime = true;
    private static ScheduledFuture<?> futureTask;

    public static long lastPollingApi;

    public TrackInfoPlayerFullPresenter(TrackInfoPlayerHomeView trackInfoView, String type) {
        this.trackInfoView = trackInfoView;
        this.dataFetcher = new TrackInfoFetcher(type);
        this.type = type;

        executor = Executors.newSingleThreadScheduledExecutor();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Skips polling once stopPresenting has shut the scheduler down; the field is read
                // when the task runs, so a scheduler replaced by startPresenting is the one
                // checked.
                if (!executor.isShutdown()) {
                    poll();
                }
            }
        };
    }

    public void startPresenting() {
        // Replaces a scheduler that stopPresenting shut down.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        poll();
    }

    private void poll() {
        if (!isPollingApi()) {
            if (trackInfo != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(trackInfo);
                    }
                }, 0);

                Log.d(TAG, "Polling Cache TrackInfoFull - Time ==> " + System.currentTimeMillis());
            } else {
                Log.d(TAG, "Polling Cache TrackInfoFull Null Internet - Time ==> " + System.currentTimeMillis());
                dataFetcher.getCurrentSong(this, type);
            }
        } else {
            Log.d(TAG, "Polling TrackInfoFull Internet - Time ==> " + System.currentTimeMillis());
            dataFetcher.getCurrentSong(this, type);
        }

        // Cancelling before rescheduling leaves one pending poll, even if startPresenting runs
        // while a cycle is active or another instance scheduled the static task.
        if (futureTask != null) {
            futureTask.cancel(true);
        }

        futureTask = executor.schedule(runnable, REFRESH_PERIOD, TimeUnit.SECONDS);
    }

    private boolean isPollingApi() {
        long now = System.currentTimeMillis();
        boolean enablePolling = false;

        // Example: last network poll at 5000 ms and now 5800 gives 800, not above 1000, so the
        // cache path runs; at 6001 the gap is 1001, the timestamp becomes 6001 and the network is
        // used.
        if (now - lastPollingApi > TOTAL_MS_REFRESH_PERIOD) {
            lastPollingApi = now;
            enablePolling = true;
        }

        return enablePolling;
    }

    public void stopPresenting() {
        if (futureTask != null) {
            futureTask.cancel(true);
        }
        executor.shutdownNow();
    }

    public static void onTerminateApp(){
        if(futureTask != null)
            futureTask.cancel(true);
    }

    @Override
    public void onSuccess(TrackInfo trackInfo) {
        // A missing artist or title is shown as a failure with empty strings and leaves the
        // earlier cache in place.
        if (trackInfo == null || trackInfo.getArtist() == null || trackInfo.getTitle() == null) {
            this.trackInfoView.showTrackInfoFailure("", "");
        } else {
            this.trackInfo = trackInfo;
            this.trackInfoView.showTrackInfo(trackInfo);
        }
    }

    @Override
    public void onFailure(String artist, String title) {
        this.trackInfoView.showTrackInfoFailure(artist, title);
    }
}
