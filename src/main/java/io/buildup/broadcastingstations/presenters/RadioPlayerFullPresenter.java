/*
 * Feeds a full player view from either the streams API or the in-memory cached streams, and reruns
 * itself every minute. startPresenting uses the cache while isPollingApi says no poll is due and
 * the UTC day matches the presenter's creation day; otherwise it calls StreamingsFetcher, which
 * answers through onSuccess or onFailure. Both paths meet in streamingExtractData, which filters
 * the streams by date, picks the main and alternative streams, stores them in
 * PlayerAllStatesInjector's state and updates the view. The pending refresh and the executor are
 * static, so they are shared by every instance.
 */
package io.buildup.broadcastingstations.presenters;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import buildup.AppsName;

import io.buildup.broadcastingstations.data.util.StreamingExtractor;
import io.buildup.broadcastingstations.fetchers.FetcherListener;
import io.buildup.broadcastingstations.fetchers.StreamingsFetcher;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.model.RadioStation;
import io.buildup.broadcastingstations.model.Streams;
import io.buildup.broadcastingstations.mvp.view.RadioPlayerFullView;
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector;
import io.buildup.broadcastingstations.utils.PlaylistItemBuilder;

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

public class RadioPlayerFullPresenter implements FetcherListener<Streams.List> {

    private static final String TAG = "RadioPlayerPresent";
    /**
     * Minutes between real API polls while the player has content; 15 minutes becomes 900000 ms in
     * TOTAL_MS_REFRESH_PERIOD.
     */
    private static final int POLLING_SERVER = 15;
    /**
     * Static, so stopPresenting or onTerminateApp on any instance cancels whatever run was
     * scheduled last.
     */
    private static ScheduledFuture<?> futureTask;
    /**
     * One thread serves every presenter, so scheduled refreshes run one after another.
     */
    private static final ScheduledExecutorService SHARED_EXECUTOR = Executors.newSingleThreadScheduledExecutor();

    private static final long TOTAL_MS_REFRESH_PERIOD = TimeUnit.MINUTES.toMillis(POLLING_SERVER);
    private Long timeNow = System.currentTimeMillis();
    /**
     * Bound to the looper of the thread that builds the presenter, so cache work posted here runs
     * on that thread even when startPresenting runs on the executor.
     */
    final Handler handler = new Handler();

    private final RadioPlayerFullView radioPlayerView;
    private final ScheduledExecutorService executor;
    private final StreamingsFetcher streamingsFetcher;
    private final StreamingExtractor streamingExtractor;
    private static final int REFRESH_PERIOD = 1; //minutes
    private final Runnable runnable;
    private String imageBaseUrl;
    private Context context;
    /**
     * True only while a cache fallback extraction runs; it stops onFailure from posting another
     * fallback from inside that run.
     */
    private boolean fallingBackToCache = false;

    public RadioPlayerFullPresenter(RadioPlayerFullView radioPlayerView, String imageBaseUrl,
                                    String streamingsApiUrl, StreamingExtractor streamingExtractor,
                                    Context context) {
        this.context = context;
        this.imageBaseUrl = imageBaseUrl;
        this.radioPlayerView = radioPlayerView;
        this.streamingsFetcher = new StreamingsFetcher(streamingsApiUrl);
        this.executor = SHARED_EXECUTOR;
        this.streamingExtractor = streamingExtractor;
        // The same runnable is scheduled again each time, so each call to startPresenting arms the
        // next call one minute later.
        this.runnable = new Runnable() {
            @Override
            public void run() {
                startPresenting();
            }
        };
    }

    public void startPresenting() {


        // isPollingApi always runs first and updates the shared last-poll time as a side effect;
        // checkSameDay runs only when no poll is due.
        if (!isPollingApi() && checkSameDay(System.currentTimeMillis())) {
            if (PlayerAllStatesInjector.inMemoryPlayerAllStates().getStreams() != null
                    && !PlayerAllStatesInjector.inMemoryPlayerAllStates().getStreams().isEmpty()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs without the fallback flag, so if the AppsName check routes a
                        // missing main stream to onFailure, one more cache attempt happens there
                        // before the error reaches the view.
                        streamingExtractData(PlayerAllStatesInjector.
                                inMemoryPlayerAllStates().getStreams());
                    }
                }, 0);
                Log.d(TAG, "Polling FullPlayer Cache - Time ==> " + System.currentTimeMillis());
            } else {
                Log.d(TAG, "Polling FullPlayer Cache Null Internet - Time ==> " + System.currentTimeMillis());
                streamingsFetcher.getStreamings(this);
            }
        } else {
            Log.d(TAG, "Polling FullPlayer Internet - Time ==> " + System.currentTimeMillis());
            streamingsFetcher.getStreamings(this);
        }
        // Cancels the previously scheduled run before arming a new one, so refreshes replace each
        // other instead of piling up.
        stopPresenting();
        futureTask = executor.schedule(runnable, REFRESH_PERIOD, TimeUnit.MINUTES);
    }

    // True when the player has content and the last API poll is older than the refresh period
    private boolean isPollingApi() {
        // Example: the last poll is at minute 0 with content playing; a call at minute 16 records
        // 16 and returns true, and a call at minute 17 returns false. With an empty player the
        // stamp is reset on every call.
        long timeNow = System.currentTimeMillis();
        if (!PlayerAllStatesInjector.inMemoryPlayerAllStates().isEmptyPlayer() ){
            if ((timeNow - RadioPlayerHomePresenter.lastPollingApi) > TOTAL_MS_REFRESH_PERIOD){
                RadioPlayerHomePresenter.lastPollingApi = timeNow;
                return true;
            } else {
                return false;
            }
        } else {
            RadioPlayerHomePresenter.lastPollingApi = timeNow;
            return false;
        }
    }

    /**
     * Marks now as the last poll, so for the next 15 minutes startPresenting uses cached streams,
     * provided there are some and the UTC day is unchanged.
     */
    public static void resetLastPollingApi() {
        RadioPlayerHomePresenter.lastPollingApi = System.currentTimeMillis();
    }


    public void stopPresenting() {
        if (futureTask != null) {
            futureTask.cancel(true);
        }
    }

    @Override
    public void onSuccess(Streams.List streams) {
        streamingExtractData(streams);
    }

    private void streamingExtractData(Streams.List streams) {
        // Both the main stream and the alternatives come from the date-filtered list, not from the
        // raw input.
        streams = PlaylistItemBuilder.filterStreamingByDate(streams);
        Content radioStream = streamingExtractor.extract(streams);
        List<Content> alternativeRadioStreams = streamingExtractor.extractAll(streams);
        if (radioStream == null) {
            // When the AppsName check is true, a missing main stream is treated as a load error,
            // so the cache fallback can apply; otherwise the view simply shows that no radio is
            // selected.
            if (AppsName.isCopeOrCadena100())
                onFailure(RetrofitError.unexpectedError("", new Throwable("Unknown error")));
            else
                radioPlayerView.showRadioNoSelected();
        } else {
            // The stream is stored before the view is updated, so the branch below reads state
            // that already includes this poll.
            RadioStation.saveNationalRadioStation(context,radioStream);
            PlayerAllStatesInjector.inMemoryPlayerAllStates().saveContentMainStreamFromPolling(radioStream);
            PlayerAllStatesInjector.inMemoryPlayerAllStates().saveContentAlternativeStreamsFromPolling(alternativeRadioStreams);

            if (PlayerAllStatesInjector.inMemoryPlayerAllStates().isEmptyPlayer()) {
                radioPlayerView.showRadioNoSelected();
                radioPlayerView.showAlternativeStreams(PlayerAllStatesInjector.inMemoryPlayerAllStates().getAllContentsFromPolling());
            } else {
                radioPlayerView.initializeFullPlayer(PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentInPlayer());
                radioPlayerView.showAlternativeStreams(PlayerAllStatesInjector.inMemoryPlayerAllStates().getAlternativeContentsFromPollingFiltered());
            }
        }
    }

    private boolean checkSameDay(Long date) {
        // Compares the UTC calendar date of the creation time in timeNow with the given time: a
        // presenter built at 23:55 UTC and checked at 00:05 UTC gets different strings and so
        // polls the network.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String timeNowFormated = df.format(new Date(timeNow));
        String dateFormated = df.format(new Date(date));
        return timeNowFormated.equals(dateFormated);
    }

    @Override
    public void onFailure(RetrofitError e) {
        // Falls back to cached streams when there are any. The view sees the error only when no
        // cache exists or the cache itself yields no main stream.
        if (!fallingBackToCache && PlayerAllStatesInjector.inMemoryPlayerAllStates().getStreams() != null
                && !PlayerAllStatesInjector.inMemoryPlayerAllStates().getStreams().isEmpty()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Set before extracting, because a cache with no main stream re-enters
                    // onFailure synchronously; with the flag set, that call shows the error
                    // instead of looping. The finally block clears the flag even if extraction
                    // throws.
                    fallingBackToCache = true;
                    try {
                        streamingExtractData(PlayerAllStatesInjector.
                                inMemoryPlayerAllStates().getStreams());
                    } finally {
                        fallingBackToCache = false;
                    }
                }
            }, 0);
        } else {
            radioPlayerView.showFailureLoadingStreams(e);
        }
    }

    /**
     * Static version of stopPresenting that needs no instance; it cancels the shared pending
     * refresh but leaves the executor running.
     */
    public static void onTerminateApp() {
        if (futureTask != null) {
            futureTask.cancel(true);
        }
    }
    private List<Content> getAlternativesStreams(List<Content> streams) {
        List<Content> alternativeStreams = new ArrayList<>(streams.size());
        for (Content stream : streams) {
            if (!stream.isAtenna()) {
                alternativeStreams.add(stream);
                break;
            }
        }

        if (!streams.isEmpty() && alternativeStreams.isEmpty()) {
            for (Content stream : streams) {
                if (!stream.isAtenna()) {
                    alternativeStreams.add(stream);
                    break;
                }
            }
        }

        return alternativeStreams;
    }
}
