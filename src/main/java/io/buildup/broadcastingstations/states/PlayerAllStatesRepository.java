/*
 * Declares the player state contract that the mini player, full player and station screens go
 * through. It extends MusicService.PlaybackTimeState, so an implementation also receives playback
 * time callbacks from the music service. Views and seek bars are handed in through the initialize,
 * onResume and update methods. Polling results, broadcasts and streams are stored and read back
 * through the matching save and get pairs. Click handlers such as onRadioStationClicked and
 * onPlaylistClicked receive the Context and Content needed to start playback. The in-memory
 * implementation is reached through PlayerAllStatesInjector.
 */
package io.buildup.broadcastingstations.states;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import io.buildup.broadcastingstations.model.Broadcast;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.model.Streams;
import io.buildup.broadcastingstations.mvp.view.MillisecondsPlayerView;
import io.buildup.broadcastingstations.mvp.view.RadioPlayerFullView;
import io.buildup.broadcastingstations.mvp.view.RadioPlayerHomeView;
import io.buildup.player.MusicService;
import io.buildup.player.model.PlaylistItem;
import io.buildup.player.ui.PlaybackControlsFragment;

import java.util.List;

public interface PlayerAllStatesRepository extends MusicService.PlaybackTimeState {
    void onPlay(Context context, PlaylistItem currentMedia, Content playlistContent);

    /**
     * Full-player overload: takes the full controls fragment, its seek bar, the current and total
     * time text views and a RadioPlayerFullView.
     */
    void initialize(Context context, PlaybackControlsFragment playbackFull, SeekBar contentSeekBar,
                    TextView currentTimeView,
                    TextView totalTimeView,
                    RadioPlayerFullView controlsView, MillisecondsPlayerView totalMillisecondsView);

    /**
     * Mini-player overload: takes a single seek bar and a RadioPlayerHomeView, with no time text
     * views.
     */
    void initialize(Context context, PlaybackControlsFragment playbackMini, SeekBar seekBar,
                    RadioPlayerHomeView controlsView,  MillisecondsPlayerView totalMillisecondsView);

    void onPauseFromMiniPlayer(Context context, PlaylistItem currentMedia, Content playlistContent);

    /**
     * Polling results are split into one main stream and a list of alternatives, each with its own
     * getter below.
     */
    void saveContentMainStreamFromPolling(Content contentMainStream);

    void saveContentAlternativeStreamsFromPolling(List<Content> contentStreaming);

    void saveBroadcasts(List<Broadcast> broadcasts);

    boolean existsStreamingInPlayer();

    String getUrlNationalMainStreaming();

    String getRadioStationName();

    void saveRadioStationName();

    Content getContentMainStreamFromPolling();

    List<Content> getContentAlternativeStreamsFromPolling();

    String getLastUrlVideoStreaming();

    void onVideoStreamingClicked(String url);

    boolean isEmptyStreamingPlayer();

    boolean isContentStreaming(Content content);

    void onTimelineDirectClicked();

    void onHighlightClicked(Context context, Content content);

    void saveLastContentHighLightPlaylist(Content lastPlayedContent);

    Content getLastContentHighLightPlaylist();

    void onTerminateApp();

    boolean isNationalContent(Content content);

    void onRadioStationClicked(Context context, Content content, String urlMedia);

    void onAlternativeStreamClicked(Context context, PlaylistItem currentMediaStreaming, Content streaming);

    void onAudioNormalClicked(Context context, Content contentStreaming);

    String getHoursCurrentStreaming(Content contentCurrent);

    List<Broadcast> getBroadcasts();

    String getToolbarProgramName(Content contentCurrent);

    void createPlaylist(Context context, List<Content> contents);

    Streams.List getStreams();

    void saveStream(Streams.List streamsList);

    /**
     * millisecondsSeeOn carries the playback position to seek to for the chosen content.
     */
    void onPlaylistClicked(Context context, Content content, long millisecondsSeeOn);

    void onTimelineClicked(Context context, Content content);

    /**
     * The mini and full players each have a pair of methods: one takes changes reported by the
     * player, the other (updateMiniPlayerFromPolling or updateFullPlayerFromPolling) takes changes
     * from polling.
     */
    void updateMiniPlayerFromPlayerChanges(Context context, PlaybackControlsFragment playbackMini, SeekBar seekBar,
                                           MillisecondsPlayerView totalMillisecondsView);

    PlaylistItem getCurrentPlaylistItemInPlayer();

    boolean isEmptyPlayer();

    void initializeMiniPlayer(Content content);

    void onResumeMiniPlayer(Context context, PlaybackControlsFragment playbackMini, SeekBar seekBar,  MillisecondsPlayerView totalMillisecondsView);

    boolean isAudioAdsPlayer();

    void initializeFullPlayer(Content contentAudio);

    boolean isStreaming();

    Content getCurrentContentInPlayer();

    long getPlayblackDuration();

    void getPlayblackCurrentPosition();

    void onResumeFullPlayer(Context context, PlaybackControlsFragment playbackFull, SeekBar contentSeekBar);

    void updateFullPlayerFromPlayerChanges(Context context, PlaybackControlsFragment playbackFull, SeekBar contentSeekBar);

    /**
     * Returns a Runnable rather than starting anything itself, so the caller decides where and
     * when it runs.
     */
    Runnable startTimer();

    void updateMiniPlayerFromPolling();

    void updateFullPlayerFromPolling();

    /**
     * The filtered variant and getAllContentsFromPolling give two views of the same polled data.
     */
    List<Content> getAlternativeContentsFromPollingFiltered();

    List<Content> getAllContentsFromPolling();

    Content getCurrentContentStreamingInPlayer();

    void drawTimelineAutoClicked();
}
