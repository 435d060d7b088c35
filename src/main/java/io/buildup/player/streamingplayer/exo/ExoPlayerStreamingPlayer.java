/*
 * Plays an audio stream through ExoPlayer with an adjustable start delay, resolving URLs that
 * contain "m3u" through a playlist fetch first. The playlist branch of init loads and parses the
 * playlist, and its result comes back through onSingleManifest, which re-enters init. The stream
 * branch builds an extractor source and an audio renderer, prepares a fresh ExoPlayer paused, and
 * posts a delayed play on the main-thread handler. The ExoPlayer instance and the autoplay flag
 * are static, so all instances share them, and each new player replaces the previous one.
 * ExoPlayer state changes, load errors and manifest errors all reach the current
 * PlayerEventListener through updateState or onPlayerError.
 */
package io.buildup.player.streamingplayer.exo;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import buildup.util.GeneralUtils;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.extractor.Extractor;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.util.ManifestFetcher;

import io.buildup.player.converters.ExoPlayerStateToStreamingPlayerState;
import io.buildup.player.errors.ErrorStreamingEmptyM3uListener;
import io.buildup.player.model.PlayerConfiguration;
import io.buildup.player.streamingplayer.PlayerEventListener;
import io.buildup.player.streamingplayer.PlayerState;
import io.buildup.player.streamingplayer.StreamingPlayer;
import io.buildup.player.streamingplayer.exo.parser.M3uParser;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * This is an implementation for the {@link StreamingPlayer} using the {@link ExoPlayer}
 */
public class ExoPlayerStreamingPlayer implements StreamingPlayer, ExoPlayer.Listener,
        ExtractorSampleSource.EventListener, ManifestFetcher.ManifestCallback<String> {

    private static final String TAG = "ExoPlayerStreaming";
    private static final int RENDERER_COUNT = 1;
    private static final int MAX_NUMBER_RETRIES = 3;
    private static final String M3U = "m3u";

    /**
     * Shared by all instances; createExoPlayer releases the previous player before replacing it.
     */
    private static ExoPlayer exoPlayer;
    /**
     * Static, written by each init and read back when init is re-entered from onSingleManifest or
     * decreaseDelayIn.
     */
    private static boolean forceAutoplay = true;
    @NonNull
    private PlayerConfiguration playerConfiguration;
    private final Allocator allocator;
    private final IcyDataSource dataSource;
    private final Looper mainLooper;
    private MediaCodecTrackRenderer audioRenderer;
    private PlayerState playerState = PlayerState.INITIALIZED;
    /**
     * Until setPlayerListener is called, state changes go to NO_OP and are lost.
     */
    private PlayerEventListener eventListener = PlayerEventListener.NO_OP;
    private Handler mainHandler;
    /**
     * Total playback delay in milliseconds; re-entering init after a playlist load or a delay
     * decrease reuses it.
     */
    private long currentDelay;
    /**
     * Set only in the stream branch of init, so it holds the resolved media URL rather than the
     * playlist URL.
     */
    private String streamingUrl;
    private ErrorStreamingEmptyM3uListener errorStreamingEmptyM3uListener;
    /**
     * Counts down on each playlist init: starting at 3, three loads proceed (3→2→1→0) and the
     * fourth drops it to -1 and reports the error instead.
     */
    private int numberOfRetries = MAX_NUMBER_RETRIES;
    /**
     * Posted by schedulePlayAfter; removing it cancels a pending delayed start.
     */
    private final Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "Playing");
            play();
        }
    };

    public ExoPlayerStreamingPlayer(@NonNull PlayerConfiguration playerConfiguration, ErrorStreamingEmptyM3uListener errorStreamingEmptyM3uListener) {
        this.playerConfiguration = playerConfiguration;
        this.errorStreamingEmptyM3uListener = errorStreamingEmptyM3uListener;
        // Buffer memory is handed out in blocks of the configured segment size.
        this.allocator = new DefaultAllocator(playerConfiguration.getBufferSegmentSize());
        // Uses the platform's default HTTP user agent from the "http.agent" system property.
        this.dataSource = new IcyDataSource(getOkHttpClient(), System.getProperty("http.agent"), null);
        this.mainLooper = Looper.getMainLooper();
        this.mainHandler = new Handler(mainLooper);
    }

    private OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        // Only on API level 24 exactly, the client uses the single connection spec from
        // GeneralUtils.addSpec() instead of the defaults.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            builder.connectionSpecs(Collections.singletonList(GeneralUtils.addSpec()));
        }
        return builder.build();
    }

    @Override
    public void init(@NonNull String streamingUrl, boolean forceAutoplay) {
        init(streamingUrl, forceAutoplay, 0);
    }

    @Override
    public void init(String streamingUrl, boolean forceAutoplay, int msDelay) {
        Log.d(TAG, String.format("MsDelay: %d, currentDelay: %d", msDelay, currentDelay));
        ExoPlayerStreamingPlayer.forceAutoplay = forceAutoplay;
        // Case-sensitive substring test, so a URL containing "m3u" anywhere takes the playlist
        // branch.
        if (streamingUrl.contains(M3U)) {
            numberOfRetries--;
            if (numberOfRetries < 0) {
                String message = "[STREAMING_EMPTY_M3U] ==> URL -> " + streamingUrl + " || ";
                errorStreamingEmptyM3uListener.onStreamingEmptyM3uError(message);
                return;
            }
            // Stored so the delay survives until onSingleManifest re-enters init.
            this.currentDelay = msDelay;
            M3uParser m3uParser = new M3uParser();
            ManifestFetcher<String> fetcher = new ManifestFetcher<>(streamingUrl, dataSource, m3uParser);
            // Loads once; the parsed string arrives in onSingleManifest and a failure arrives in
            // onSingleManifestError, both on the main looper.
            fetcher.singleLoad(mainLooper, this);
        } else {
            if (forceAutoplay) {
                updateState(PlayerState.BUFFERING);
            }
            this.streamingUrl = streamingUrl;
            this.currentDelay = msDelay;
            Uri uri = Uri.parse(streamingUrl);
            // The buffer target in bytes is segment count times segment size, e.g. 64 segments of
            // 65536 bytes gives 4194304.
            ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, dataSource, allocator,
                    playerConfiguration.getBufferSegmentsCount() * playerConfiguration.getBufferSegmentSize(), mainHandler, this, 0, new Extractor[0]);
            MediaCodecSelector mediaCodecSelector = MediaCodecSelector.DEFAULT;
            this.audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, mediaCodecSelector);

            // Prepared but paused: playback begins only through the delayed runnable, so even a
            // zero delay starts in a later main-thread message, and without forceAutoplay it waits
            // for play().
            createExoPlayer();
            exoPlayer.prepare(audioRenderer);
            exoPlayer.setPlayWhenReady(false);
            if (forceAutoplay) {
                Log.d(TAG, "Scheduling play in " + msDelay);
                schedulePlayAfter(msDelay, TimeUnit.MILLISECONDS);
            }
        }
    }

    @Override
    public void play() {
        // Does nothing until exoPlayer exists, which only the stream branch of init creates; pause
        // and setVolume likewise.
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void stop() {
        if (exoPlayer != null) {
            exoPlayer.stop();
        }
    }

    @Override
    public void release() {
        updateState(PlayerState.STOPPED);
        if (exoPlayer != null) {
            exoPlayer.release();
        }
    }

    @Override
    public void increaseDelayIn(int delay, TimeUnit unit) {
        // Converts to milliseconds before adding, e.g. a currentDelay of 2000 plus 3 SECONDS
        // becomes 5000.
        currentDelay += TimeUnit.MILLISECONDS.convert(delay, unit);
        Log.d(TAG, "+ Current delay updated to " + currentDelay);
        if (getState() != PlayerState.PLAYING) {
            play();
        }
        // Whatever the prior state, the player ends paused and reported as BUFFERING.
        pause();
        updateState(PlayerState.BUFFERING);
        // Waits only the added amount, not the new total: in the example above, play resumes 3000
        // ms later.
        schedulePlayAfter(delay, unit);
    }

    @Override
    public void decreaseDelayIn(int delay, TimeUnit unit) {
        // Clamped at zero, e.g. 2000 minus 5 SECONDS gives 0, not -3000.
        currentDelay = Math.max(currentDelay - TimeUnit.MILLISECONDS.convert(delay, unit), 0);
        Log.d(TAG, "- Current delay updated to " + currentDelay);
        // Cancels any pending start so an earlier schedule cannot start playback before the
        // rebuilt player's delay.
        mainHandler.removeCallbacks(playRunnable);
        release();
        // Rebuilds from the stored stream URL, so playback restarts with the reduced delay rather
        // than skipping ahead in the current buffer.
        initFromDecreaseOrSingleManifest(streamingUrl, forceAutoplay, (int) currentDelay);
    }

    @Override
    public void setVolume(float volume) {
        if (exoPlayer != null) {
            // Volume reaches the audio renderer as a message passed through ExoPlayer.
            exoPlayer.sendMessage(audioRenderer, MediaCodecAudioTrackRenderer.MSG_SET_VOLUME, volume);
        }
    }

    @Override
    public void setPlayerListener(PlayerEventListener eventListener) {
        this.eventListener = eventListener;
        // The data source gets the same listener so ICY metadata reaches it.
        dataSource.setListener(eventListener);
    }

    @Override
    public PlayerState getState() {
        return this.playerState;
    }

    @Override
    public void seekTo(long positionMs) {
        if (exoPlayer != null) {
            // Seeking also resumes playback.
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.seekTo(positionMs);
        }
    }

    @Override
    public long getPlaybackDuration() {
        if (exoPlayer != null) {
            return exoPlayer.getDuration();
        }
        // -1 without a player, matching StreamingPlayer.NO_OP.
        return -1;
    }

    @Override
    public long getPlaybackCurrentPosition() {
        if (exoPlayer != null) {
            return exoPlayer.getCurrentPosition();
        }
        return -1;
    }

    @Override
    public void resetNumberOfRetries() {
        numberOfRetries = MAX_NUMBER_RETRIES;
    }

    // Exoplayer Callbacks

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Runs on every ExoPlayer state change, mapping ExoPlayer's state and play flags to a
        // PlayerState and notifying the listener each time.
        updateState(ExoPlayerStateToStreamingPlayerState.exoStateToPlayerState(playbackState, playWhenReady, exoPlayer.isPlayWhenReadyCommitted()));
        if (playbackState == ExoPlayer.STATE_ENDED) {
            eventListener.onCompleted();
        } else if (playbackState == ExoPlayer.STATE_READY) {
            eventListener.onReady();
        }
    }

    @Override
    public void onPlayWhenReadyCommitted() {
        // NO-OP
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        Log.e(TAG, "PlayerError ", e);
        // Releases first, so the listener sees STOPPED before onPlayerError.
        release();
        eventListener.onPlayerError();
    }

    @Override
    public void onLoadError(int sourceId, IOException e) {
        // Load errors and playlist errors share the player-error path.
        onPlayerError(new ExoPlaybackException(e));
    }

    @Override
    public void onSingleManifest(String manifest) {
        if (manifest != null) {
            initFromDecreaseOrSingleManifest(manifest, forceAutoplay, (int) currentDelay);
        } else {
            // A null parse result stops the current player without notifying the listener.
            stop();
        }
    }

    @Override
    public void onSingleManifestError(IOException e) {
        onPlayerError(new ExoPlaybackException(e));
    }

    private void initFromDecreaseOrSingleManifest(String manifest, boolean forceAutoplay, int msDelay) {
        // Re-enters init with the static flag and currentDelay; a result that still contains "m3u"
        // takes the playlist branch again and uses up another retry.
        init(manifest, ExoPlayerStreamingPlayer.forceAutoplay, (int) currentDelay);
    }

    private void createExoPlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        // One renderer, with buffering thresholds taken from the configuration.
        exoPlayer = ExoPlayer.Factory.newInstance(RENDERER_COUNT, playerConfiguration.getMinBufferMs(), playerConfiguration.getMinRebufferMs());
        exoPlayer.addListener(this);
    }

    /**
     * Notifies the listener even when the state is unchanged.
     */
    private void updateState(PlayerState playerState) {
        this.playerState = playerState;
        eventListener.onStateChanged(playerState);
    }

    private void schedulePlayAfter(int delay, TimeUnit unit) {
        // Each call replaces any pending play, and play() runs on the main thread after the delay.
        mainHandler.removeCallbacks(playRunnable);
        mainHandler.postDelayed(playRunnable, unit.toMillis(delay));
    }
}
