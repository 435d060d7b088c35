/*
 * Keeps the home player screen supplied with the current stream list. startPresenting checks that
 * the home activity is the last one shown, then either replays the cached list from the shared
 * player state or asks StreamingsFetcher for a fresh one, and in every case schedules itself again
 * one minute later on an executor shared by all instances. onSuccess passes fresh results to
 * streamingExtractData. onFailure passes the cache there when it has entries and otherwise shows
 * the error. streamingExtractData picks the current and alternative streams, stores them in the
 * player state, and then updates the view or, for an alarm launch, starts playback. The last poll
 * time, the first-time flag and the last scheduled task are static, so all presenters share them.
 */
package io.buildup.broadcastingstations.presenters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import buildup.AppsName;
import buildup.kotlin.common.injectors.ApplicationContextInjector;
import buildup.util.GeneralUtils;

import io.buildup.broadcastingstations.R;
import io.buildup.broadcastingstations.data.util.StreamingExtractor;
import io.buildup.broadcastingstations.fetchers.FetcherListener;
import io.buildup.broadcastingstations.fetchers.StreamingsFetcher;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.model.RadioStation;
import io.buildup.broadcastingstations.model.Streams;
import io.buildup.broadcastingstations.mvp.view.RadioPlayerHomeView;
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector;
import io.buildup.broadcastingstations.utils.PlaylistItemBuilder;
import io.buildup.player.model.PlaylistItem;
import io.buildup.player.util.MusicServiceIntentGenerator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;

public class RadioPlayerHomePresenter implements FetcherListener<Streams.List> {
    private static final String ACTIVITY_NAME = "HomeActivity";
    private static final String TAG = "RadioPlayerPresent";
    /**
     * Minutes that must pass between two network polls; TOTAL_MS_REFRESH_PERIOD turns this into
     * 900000 ms for isPollingApi.
     */
    private static final int POLLING_SERVER = 15;
    /**
     * Minutes until startPresenting runs again; each run uses the cache unless one of its
     * conditions sends it to the network.
     */
    private static final int REFRESH_PERIOD = 1;
    private static final long TOTAL_MS_REFRESH_PERIOD = TimeUnit.MINUTES.toMillis(POLLING_SERVER);
    /**
     * Static and only ever set to false, so the all-streams dialog appears at most once per
     * process, not once per presenter.
     */
    private static boolean isFirstTime = true;
    private final RadioPlayerHomeView radioPlayerHomeView;
    private final StreamingsFetcher streamingsFetcher;
    private final StreamingExtractor streamingExtractor;
    private final ScheduledExecutorService executor;
    private String imageBaseUrl;
    /**
     * Construction time; checkSameDay compares later poll times against its UTC date.
     */
    private Long timeNow = System.currentTimeMillis();
    /**
     * A no-argument Handler binds to the constructing thread's looper, so cached streams posted
     * through it are handled there rather than on the executor thread.
     */
    final Handler handler = new Handler();
    private Context context;
    private boolean autoPlayFromAlarm = false;
    private boolean fromNotification = false;

    /**
     * Static and shared by all instances. onTerminateApp cancels whichever task was scheduled
     * last.
     */
    private static ScheduledFuture<?> futureTask;
    /**
     * The task scheduled by this presenter, cancelled by its stopPresenting.
     */
    private ScheduledFuture<?> ownTask;
    /**
     * A single thread for all presenters, so scheduled runs of different instances never overlap.
     */
    private static final ScheduledExecutorService SHARED_EXECUTOR = Executors.newSingleThreadScheduledExecutor();
    /**
     * Time of the last poll counted by isPollingApi; it starts at 0, so the first check passes.
     */
    public static long lastPollingApi;

    public RadioPlayerHomePresenter(RadioPlayerHomeView radioPlayerHomeView, String imageBaseUrl, String baseUrl,
                                    StreamingExtractor streamingExtractor, Context context, boolean autoPlayFromAlarm, boolean fromNotification) {
        this.context = context;
        this.imageBaseUrl = imageBaseUrl;
        this.radioPlayerHomeView = radioPlayerHomeView;
        streamingsFetcher = new StreamingsFetcher(baseUrl);
        this.executor = SHARED_EXECUTOR;
        this.streamingExtractor = streamingExtractor;
        this.autoPlayFromAlarm = autoPlayFromAlarm;
        this.fromNotification = fromNotification;
    }

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            startPresenting();
        }
    };

    /**
     * Runs on the caller's thread when called directly and on the shared executor thread when
     * triggered by runnable.
     */
    public void startPresenting() {
        String lastActName = "";
        Activity lastAct = ApplicationContextInjector.getLastActivityListener.getLastActivityFromModule();
        if (lastAct != null) {
            lastActName = lastAct.getLocalClassName();
        }
        // When no activity is known nothing is fetched, but the task is still rescheduled below.
        if (lastActName != null && !lastActName.isEmpty()) {
            // Only poll while the home activity is the last one shown
            if (lastActName.contains(ACTIVITY_NAME)) {
                //Time check API
                if (!isPollingApi() && checkSameDay(System.currentTimeMillis())) {
                    // Reached only within 15 minutes of the last counted poll and on the
                    // construction's UTC day. Example: last poll 10:00, a run at 10:07 with a
                    // non-empty cache lands here; a run at 10:16 goes to the network and stamps
                    // 10:16.
                    if (PlayerAllStatesInjector.inMemoryPlayerAllStates().getStreams() != null && !PlayerAllStatesInjector.inMemoryPlayerAllStates().getStreams().isEmpty()) {
                        // Posted with no delay so extraction runs on the handler's thread, not the
                        // executor's.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                streamingExtractData(PlayerAllStatesInjector.inMemoryPlayerAllStates().getStreams());
                            }
                        }, 0);
                        Log.d(TAG, "Polling HomePlayer Cache - Time ==> " + System.currentTimeMillis());
                    } else {
                        Log.d(TAG, "Polling HomePlayer Cache Null Internet - Time ==> " + System.currentTimeMillis());
                        // The cache is empty, so the network is used even though isPollingApi
                        // stamped no new poll time.
                        streamingsFetcher.getStreamings(this);
                    }
                } else {
                    Log.d(TAG, "Polling HomePlayer Internet - Time ==> " + System.currentTimeMillis());
                    // Reached when isPollingApi returned true after stamping now, or when the UTC
                    // day differs from the day of construction.
                    streamingsFetcher.getStreamings(this);
                }

            }
        }
        // Cancels any pending run first, so only one scheduled task exists per presenter.
        synchronized (RadioPlayerHomePresenter.class) {
            stopPresenting();
            ownTask = executor.schedule(runnable, REFRESH_PERIOD, TimeUnit.MINUTES);
            // Published statically so onTerminateApp can cancel it.
            futureTask = ownTask;
        }
    }

    /**
     * Returns true and records now only when more than 900000 ms have passed; a gap of exactly
     * 900000 ms still returns false.
     */
    private boolean isPollingApi() {
        long now = System.currentTimeMillis();
        if ((now - lastPollingApi) > TOTAL_MS_REFRESH_PERIOD) {
            lastPollingApi = now;
            return true;
        }
        return false;
    }

    public void stopPresenting() {
        synchronized (RadioPlayerHomePresenter.class) {
            if (ownTask != null) {
                ownTask.cancel(true);
            }
        }
    }

    @Override
    public void onSuccess(Streams.List streams) {
        streamingExtractData(streams);
    }

    /**
     * The list is narrowed by filterStreamingByDate before extraction, and both results are stored
     * before the view is touched.
     */
    private void streamingExtractData(Streams.List streams) {
        Streams.List streamsList = PlaylistItemBuilder.filterStreamingByDate(streams);
        Content currentStreaming = streamingExtractor.extract(streamsList);
        List<Content> alternativesStreams = streamingExtractor.extractAll(streamsList);
        // If currentStreaming is null it means we don't have current streaming.
        if (currentStreaming == null) {
            // Only these app variants report a missing current stream. They do it through
            // onFailure, which replays the cache or shows the error, unless these are the
            // cached streams already, in which case the error is shown.
            if (AppsName.isCopeOrCadena100()) {
                RetrofitError noCurrentError = RetrofitError.unexpectedError("", new Throwable("Unknown error"));
                // The identity check ends a loop: onFailure would post this same cache back here,
                // find no current stream again and call onFailure without end.
                if (streams == PlayerAllStatesInjector.inMemoryPlayerAllStates().getStreams()) {
                    radioPlayerHomeView.showFailureLoadingStreams(noCurrentError);
                } else {
                    onFailure(noCurrentError);
                }
            }

        } else {
            //Save national radio station
            RadioStation.saveNationalRadioStation(context, currentStreaming);

            PlayerAllStatesInjector.inMemoryPlayerAllStates().saveContentMainStreamFromPolling(currentStreaming);
            PlayerAllStatesInjector.inMemoryPlayerAllStates().saveContentAlternativeStreamsFromPolling(alternativesStreams);
            if (!autoPlayFromAlarm) {
                //Checking If Music Service is playing or not
                if (PlayerAllStatesInjector.inMemoryPlayerAllStates().isEmptyPlayer()) {
                    //Checking if first time user walk inside the app
                    if (isFirstTime && !fromNotification) {
                        radioPlayerHomeView.showOpenAllStreamsDialog();
                        isFirstTime = false;
                    }

                } else {
                    //If it's AudioAds avoid to reset the View
                    if (!PlayerAllStatesInjector.inMemoryPlayerAllStates().isAudioAdsPlayer()) {
                        // Reopens the mini player with whatever the player holds, which may differ
                        // from the stream just extracted.
                        radioPlayerHomeView.initializeMiniPlayer(PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentInPlayer());
                    }
                }
            } else {
                //Autoplay triggered by alarm
                ContextCompat.startForegroundService(context, MusicServiceIntentGenerator.clearPlaylist(context));
                playMainStream(currentStreaming);
                // Reset so later polls by this presenter refresh the view instead of restarting
                // playback.
                autoPlayFromAlarm = false;
                // If the device is still locked, the view is asked to close once playback has
                // started.
                if (!GeneralUtils.isPhoneUnlocked(context)) {
                    radioPlayerHomeView.forceCloseAfterAlarm();
                }
            }
        }
    }

    private void playMainStream(Content streaming) {
        Bitmap icLargeNotification = BitmapFactory.decodeResource(context.getResources(), R.drawable.notif_logo);
        PlaylistItem playlistItem = PlaylistItemBuilder.from(context, streaming, imageBaseUrl, icLargeNotification);
        PlayerAllStatesInjector.inMemoryPlayerAllStates().onPlay(context, playlistItem, streaming);
        radioPlayerHomeView.showMainStream(streaming);
    }

    /**
     * Compares UTC calendar dates, not 24-hour spans: a presenter built at 23:50 UTC treats a
     * 00:05 poll as a new day, while one built at 00:05 treats 23:50 as the same day.
     */
    private boolean checkSameDay(Long currentTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formattedDateCurrentTime = simpleDateFormat.format(new Date(timeNow));
        String formattedDateNow = simpleDateFormat.format(new Date(currentTime));

        return formattedDateCurrentTime.equals(formattedDateNow);
    }


    @Override
    public void onFailure(RetrofitError error) {

        // Replays the cache as the success path would; streamingExtractData recognises this list
        // by identity and shows the error instead of coming back here.
        if (PlayerAllStatesInjector.inMemoryPlayerAllStates().getStreams() != null && !PlayerAllStatesInjector.inMemoryPlayerAllStates().getStreams().isEmpty()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    streamingExtractData(PlayerAllStatesInjector.inMemoryPlayerAllStates().getStreams());
                }
            }, 0);
        } else {
            radioPlayerHomeView.showFailureLoadingStreams(error);
        }
    }

    /**
     * Locks RadioPlayerHomePresenter.class, the same lock startPresenting and stopPresenting use,
     * so it cannot run between scheduling a task and publishing it.
     */
    public static synchronized void onTerminateApp() {
        if (futureTask != null) {
            futureTask.cancel(true);
        }
    }

    private List<Content> getAlternativesStreams(List<Content> allStreams) {
        List<Content> alternativesStreams = new ArrayList<>(allStreams.size());
        for (Content currentStreaming : allStreams) {
            if (!currentStreaming.isAtenna()) {
                alternativesStreams.add(currentStreaming);
                break;
            }
        }
        if (!allStreams.isEmpty() && alternativesStreams.isEmpty()) {
            for (Content streaming : allStreams) {
                if (!streaming.isAtenna()) {
                    alternativesStreams.add(streaming);
                    break;
                }
            }
        }
        return alternativesStreams;
    }

}
