/*
 * Keeps the home player's track info current with the same 10 s poll and 1 s network throttle as
 * the full-player presenter, but fetches only while the last activity reported by
 * ApplicationContextInjector has a local class name containing HomeActivity. All instances
 * schedule on one static executor that is never shut down; stopping sets a stopped flag and
 * cancels the pending task. The flag, the static future and rescheduling are guarded by the class
 * lock.
 */
package io.buildup.newplayer.mvp.presenter;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import buildup.kotlin.common.injectors.ApplicationContextInjector;

import io.buildup.newplayer.data.fetchers.TrackInfoFetcher;
import io.buildup.newplayer.data.fetchers.listeners.FetcherTrackInfoListener;
import io.buildup.newplayer.model.domain.TrackInfo;
import io.buildup.newplayer.mvp.view.TrackInfoPlayerHomeView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TrackInfoPlayerHomePresenter implements
    FetcherTrackInfoListener<TrackInfo> {

  private static final int REFRESH_PERIOD = 10;
  private static final int POLLING_SERVER = 1;
  private static final String ACTIVITY_NAME = "HomeActivity";
  private static final String TAG = "TrackInfoPresenter";

  private static final long TOTAL_MS_REFRESH_PERIOD = TimeUnit.MILLISECONDS.convert(POLLING_SERVER, TimeUnit.SECONDS);

  private final TrackInfoPlayerHomeView trackInfoView;
  private final TrackInfoFetcher dataFetcher;

  private String type;
  final Handler handler = new Handler();
  private TrackInfo trackInfo = null;
  private final ScheduledExecutorService executor;
  /**
   * Shared by all instances and not shut down in this class, so startPresenting only has to clear
   * the stopped flag.
   */
  private static final ScheduledExecutorService SHARED_EXECUTOR = Executors.newSingleThreadScheduledExecutor();
  private final Runnable runnable;

  private boolean stopped = false;

  private static boolean isFirstTime = true;
  private static ScheduledFuture<?> futureTask;

  public static long lastPollingApi;

  public TrackInfoPlayerHomePresenter(TrackInfoPlayerHomeView trackInfoView, String type) {
    this.trackInfoView = trackInfoView;
    this.dataFetcher = new TrackInfoFetcher(type);
    this.type = type;

    executor = SHARED_EXECUTOR;
    runnable = new Runnable() {
      @Override
      public void run() {
        poll();
      }
    };
  }

  public void startPresenting() {
    synchronized (TrackInfoPlayerHomePresenter.class) {
      stopped = false;
    }
    poll();
  }

  private void poll() {
    // A null activity leaves activityName empty, which skips the fetch but not the rescheduling
    // below.
    final Activity currentActivity = ApplicationContextInjector.getLastActivityListener.getLastActivityFromModule();
    String activityName = "";

    if (currentActivity != null) {
      activityName = currentActivity.getLocalClassName();
    }

    // Uses contains, not equals, so any local class name that includes HomeActivity passes, for
    // example one with a subpackage prefix.
    if (activityName != null && !activityName.isEmpty() && activityName.contains(ACTIVITY_NAME)) {

      if (!isPollingApi()) {
        if (trackInfo != null) {
          // Replaying through the handler updates the view on the looper thread that built the
          // presenter, not on the scheduler thread.
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              onSuccess(trackInfo);
            }
          }, 0);

          Log.d(TAG, "Polling Cache TrackInfo - Time ==> " + System.currentTimeMillis());
        } else {
          Log.d(TAG, "Polling Cache TrackInfo Null Internet - Time ==> " + System.currentTimeMillis());
          dataFetcher.getCurrentSong(this, type);
        }
      } else {
        Log.d(TAG, "Polling TrackInfo Internet - Time ==> " + System.currentTimeMillis());
        dataFetcher.getCurrentSong(this, type);
      }
    }

    synchronized (TrackInfoPlayerHomePresenter.class) {
      // Checked under the lock after the fetch step, so a stop that lands during a poll prevents
      // the next one from being scheduled.
      if (stopped) {
        return;
      }
      if (futureTask != null) {
        futureTask.cancel(true);
      }
      // Runs on every call while not stopped, whether or not data was fetched, which keeps the 10 s cycle alive.
      futureTask = executor.schedule(runnable, REFRESH_PERIOD, TimeUnit.SECONDS);
    }
  }

  private boolean isPollingApi() {
    long now = System.currentTimeMillis();
    boolean enablePolling = false;

    // Example: last network poll at 5000 ms and now 5800 give 800, not above 1000, so the cache is
    // used; at 6001 the gap is 1001 and the timestamp moves to 6001. The static timestamp starts
    // at 0, so the first check passes.
    if (now - lastPollingApi > TOTAL_MS_REFRESH_PERIOD) {
      lastPollingApi = now;
      enablePolling = true;
    }

    return enablePolling;
  }

  public void stopPresenting() {
    synchronized (TrackInfoPlayerHomePresenter.class) {
      stopped = true;
      if (futureTask != null) {
        futureTask.cancel(true);
      }
    }
  }

  public static void onTerminateApp() {
    if (futureTask != null) {
      futureTask.cancel(true);
    }
  }

  @Override
  public void onSuccess(TrackInfo trackInfo) {
    // A missing artist or title shows a failure with empty strings and keeps the earlier cache.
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
