/*
 * Keeps the player's shared state in static fields: the item and content now playing, a separate
 * live-stream pair, the main and alternative streams last received from polling, and the broadcast
 * and stream lists, so every instance reads the same values. Views, the playback controls fragment
 * and the seek bar are bound through the initialize and onResume methods, which most other methods
 * dereference, so one of them must run first. Click handlers build playlist items, send intents to
 * MusicService through ContextCompat.startForegroundService, then update the fragment and the full
 * or home view. initializeFullPlayer and initializeMiniPlayer pass through updatePlayer, which
 * rebuilds the live-stream pair from polled data when the stored stream is no longer among the
 * polled contents. Video contents skip the audio path and go to PlayerUtils.playVideo.
 */
package io.buildup.broadcastingstations.states;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.SeekBar;
import android.widget.TextView;

import buildup.kotlin.common.injectors.OpenActivityFromModuleInjector;
import buildup.util.DialogUtils;

import io.buildup.broadcastingstations.R;
import io.buildup.broadcastingstations.injectors.ContentInjector;
import io.buildup.broadcastingstations.injectors.RadioStationInjector;
import io.buildup.broadcastingstations.model.Broadcast;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.model.RadioStation;
import io.buildup.broadcastingstations.model.Streams;
import io.buildup.broadcastingstations.mvp.view.MillisecondsPlayerView;
import io.buildup.broadcastingstations.mvp.view.RadioPlayerFullView;
import io.buildup.broadcastingstations.mvp.view.RadioPlayerHomeView;
import io.buildup.broadcastingstations.preferences.RadioStationLocalRepository;
import io.buildup.broadcastingstations.presenters.RadioPlayerFullPresenter;
import io.buildup.broadcastingstations.presenters.RadioPlayerHomePresenter;
import io.buildup.broadcastingstations.utils.ContentUtil;
import io.buildup.broadcastingstations.utils.PlayerUtils;
import io.buildup.broadcastingstations.utils.PlaylistItemBuilder;
import io.buildup.player.MusicService;
import io.buildup.player.model.PlaylistItem;
import io.buildup.player.streamingplayer.PlayerState;
import io.buildup.player.ui.PlaybackControlsFragment;
import io.buildup.player.util.MusicServiceIntentGenerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Almost all state is static and so shared process-wide; only the seek bar, time labels, fragment
 * and local station repository belong to the instance and are replaced by each initialize or
 * onResume call.
 */
public class InMemoryPlayerAllStates implements PlayerAllStatesRepository {

    /**
     * This pair describes whatever is playing, live stream or on-demand audio, while the pair
     * below keeps the live stream so it can be added back after on-demand items.
     */
    private static PlaylistItem currentPlaylistItemInPlayer;
    private static Content currentContentInPlayer;
    private static PlaylistItem currentPlaylistItemStreamingInPlayer;
    private static Content currentContentStreamingInPlayer;
    /**
     * Main stream from polling; its Android streaming URL may have been replaced by the locally
     * stored station's stream in saveContentMainStreamFromPolling.
     */
    private static Content contentMainStreamingFromPolling;
    /**
     * Alternatives from polling, with the main stream removed when saved.
     */
    private static List<Content> contentAlternativeStreamingFromPolling;
    private static Content lastContentHighLightPlaylist;
    private static List<Broadcast> broadcasts;
    private static RadioPlayerHomeView radioPlayerHomeView;
    private static RadioPlayerFullView radioPlayerFullView;
    private static MillisecondsPlayerView millisecondsPlayerView;
    /**
     * Last URL handed to the fullscreen video activity; empty until onVideoStreamingClicked runs.
     */
    private static String lastUrlVideoStreaming = "";
    private static Context context;
    /**
     * URL of the main stream after any local-station override; URL_NATIONAL_MAIN_STREAMING below
     * keeps the URL as polled, before that override.
     */
    private static String URL_MAIN_STREAMING;
    private static String URL_NATIONAL_MAIN_STREAMING = "";
    private static String radioStationName = "";
    /**
     * Instance fields rebound by every initialize and onResume call; startTime and endTime stay
     * null after the home-player initialize.
     */
    private SeekBar audioProgress;
    private TextView startTime;
    private TextView endTime;
    private PlaybackControlsFragment playbackControlsFragment;
    /**
     * Taken from the injector when the object is built and used to read the locally chosen
     * station.
     */
    private RadioStationLocalRepository radioStationLocalRepository = RadioStationInjector.preferencesRadioStationLocalRepository();
    private static Streams.List streams;
    /**
     * Compared exactly against a playlist item's ticker in isAudioAdsPlayer.
     */
    private static final String STRING_TICKER_ADS = "Publicidad";
    /**
     * isContentStreaming treats a content as live when its streaming URL ends with this suffix.
     */
    private static final String STREAMING_M3U = ".m3u";
    /**
     * Request code passed to openActivityFromModule to open the fullscreen video player.
     */
    private static final int OPEN_ACTIVITY_PLAYER_VIDEO_FULLSCREEN = 2;
    /**
     * isVideo matches this and the next constant case-insensitively as substrings of a content's
     * type.
     */
    private static final String STREAMING_TYPE_VIDEO = "TY_STR_VIDEO";
    private static final String STREAMING_TYPE_VIDEO_TRECE = "TY_STR_TRECE";

    /**
     * Home-player binding: sets the time labels to null so the null checks in
     * onAlternativeStreamClicked skip text updates, then registers this object with MusicService
     * through setPlaybackTimeState.
     */
    @Override
    public void initialize(Context context, PlaybackControlsFragment playbackControlsFragment, SeekBar audioProgress, RadioPlayerHomeView radioPlayerHomeView, MillisecondsPlayerView millisecondsPlayerView) {
        // context is static, so the last initialize or onResume wins for every instance; later
        // methods read it as InMemoryPlayerAllStates.context.
        this.context = context;
        this.audioProgress = audioProgress;
        this.playbackControlsFragment = playbackControlsFragment;
        this.startTime = null;
        this.endTime = null;
        this.radioPlayerHomeView = radioPlayerHomeView;
        this.millisecondsPlayerView = millisecondsPlayerView;
        MusicService.setPlaybackTimeState(this);
    }

    /**
     * Full-player binding; radioPlayerHomeView keeps whatever an earlier home initialize stored.
     */
    @Override
    public void initialize(Context context, PlaybackControlsFragment playbackControlsFragment, SeekBar audioProgress, TextView startTime, TextView endTime, RadioPlayerFullView radioPlayerFullView, MillisecondsPlayerView millisecondsPlayerView) {
        this.context = context;
        this.audioProgress = audioProgress;
        this.playbackControlsFragment = playbackControlsFragment;
        this.startTime = startTime;
        this.endTime = endTime;
        this.radioPlayerFullView = radioPlayerFullView;
        this.millisecondsPlayerView = millisecondsPlayerView;
        MusicService.setPlaybackTimeState(this);
    }

    /**
     * Replays the stored item through onPlay, passing the streaming content as the one to draw, so
     * the video-or-audio choice in onPlay follows the live stream; with nothing stored it shows
     * the empty player, which needs radioPlayerFullView to be bound.
     */
    @Override
    public void onResumeFullPlayer(Context context, PlaybackControlsFragment playbackControlsFragment, SeekBar audioProgress) {
        this.context = context;
        this.audioProgress = audioProgress;
        this.playbackControlsFragment = playbackControlsFragment;
        if (currentContentInPlayer != null) {
            onPlay(InMemoryPlayerAllStates.context, currentPlaylistItemInPlayer, currentContentStreamingInPlayer);
            // On a live stream the full view is also moved to its live timeline position.
            if (isStreaming()) {
                radioPlayerFullView.showTimelineDirectClicked(currentContentInPlayer);
            }
        } else {
            radioPlayerFullView.showEmptyPlayer();
        }
    }

    /**
     * Rebinds the mini player and, if something is stored, replays it with the current content,
     * unlike the full-player variant which draws the streaming content.
     */
    @Override
    public void onResumeMiniPlayer(Context context, PlaybackControlsFragment playbackControlsFragment, SeekBar audioProgress, MillisecondsPlayerView millisecondsPlayerView) {
        this.context = context;
        this.audioProgress = audioProgress;
        this.playbackControlsFragment = playbackControlsFragment;
        this.millisecondsPlayerView = millisecondsPlayerView;


        if (currentContentInPlayer != null) {
            onPlay(this.context, currentPlaylistItemInPlayer, currentContentInPlayer);
        }
    }


    /**
     * Order matters: the national URL is read before the local station can override the content's
     * URL. Example: polled URL A, local station stream B gives URL_NATIONAL_MAIN_STREAMING = A,
     * content URL = B and URL_MAIN_STREAMING = B; with no local station both hold A and
     * radioStationName is left as it was. The argument itself is modified.
     */
    @Override
    public void saveContentMainStreamFromPolling(Content contenMainStreamFromPolling) {
        URL_NATIONAL_MAIN_STREAMING = contenMainStreamFromPolling.getStreamingAndroid();
        if (radioStationLocalRepository.getRadioStationLocal() != null) {
            radioStationName = radioStationLocalRepository.getRadioStationLocal().name;
            contenMainStreamFromPolling.setStreamingAndroid(radioStationLocalRepository.getRadioStationLocal().streaming);
        }
        contentMainStreamingFromPolling = contenMainStreamFromPolling;
        URL_MAIN_STREAMING = contenMainStreamFromPolling.getStreamingAndroid();

    }

    /**
     * Removes the main stream from the given list, changing the caller's list, using Content
     * equality; the main stream must be saved first or it stays among the alternatives.
     */
    @Override
    public void saveContentAlternativeStreamsFromPolling(List<Content> contentAlternativeStreamingFromPolling) {
        if (contentMainStreamingFromPolling != null) {
            contentAlternativeStreamingFromPolling.remove(contentMainStreamingFromPolling);
        }
        InMemoryPlayerAllStates.contentAlternativeStreamingFromPolling = contentAlternativeStreamingFromPolling;
    }

    @Override
    public void updateFullPlayerFromPolling() {

    }

    @Override
    public Content getContentMainStreamFromPolling() {
        return contentMainStreamingFromPolling;
    }

    @Override
    public List<Content> getContentAlternativeStreamsFromPolling() {
        return contentAlternativeStreamingFromPolling;
    }

    @Override
    public void saveLastContentHighLightPlaylist(Content content) {
        lastContentHighLightPlaylist = content;
    }

    @Override
    public Content getLastContentHighLightPlaylist() {
        return lastContentHighLightPlaylist;
    }

    /**
     * Both accessors are synchronized, and getStreams never returns null, giving a new empty list
     * until streams are saved.
     */
    @Override
    public synchronized void saveStream(Streams.List streams) {
        InMemoryPlayerAllStates.streams = streams;
    }

    @Override
    public synchronized Streams.List getStreams() {
        if (streams != null) {
            return streams;
        } else {
            return new Streams.List();
        }
    }

    @Override
    public void saveBroadcasts(List<Broadcast> broadcasts) {
        this.broadcasts = broadcasts;
    }

    @Override
    public List<Broadcast> getBroadcasts() {
        return broadcasts;
    }

    /**
     * Forwards MusicService progress to the milliseconds view, which must be bound by initialize
     * or onResumeMiniPlayer.
     */
    @Override
    public void onPlaybackCurrentPosition(long currentPosition) {
        millisecondsPlayerView.showCurrentMsProgress(currentPosition);
    }

    @Override
    public void onPlaybackDuration(long duration) {
        millisecondsPlayerView.showTotalMsProgress(duration);
    }

    /**
     * Returns nothing; it only triggers MusicService.getPlayblackCurrentPosition, and is what the
     * runnable from startTimer calls.
     */
    @Override
    public void getPlayblackCurrentPosition() {
        MusicService.getPlayblackCurrentPosition();
    }

    @Override
    public long getPlayblackDuration() {
        return MusicService.getPlayblackDuration();
    }

    @Override
    public String getLastUrlVideoStreaming() {
        return lastUrlVideoStreaming;
    }

    /**
     * Derives the content from the item; if that content is a live stream, the item is also copied
     * into the streaming pair and published to ContentInjector. On-demand items leave the
     * streaming pair as it was, so the live stream can still be restored.
     */
    @Override
    public void saveCurrentPlaylistItem(PlaylistItem currentPlaylistItem) {
        currentPlaylistItemInPlayer = currentPlaylistItem;
        currentContentInPlayer = ContentUtil.contentFromPlaylist(currentPlaylistItemInPlayer);
        if (isContentStreaming(currentContentInPlayer)) {
            currentPlaylistItemStreamingInPlayer = PlaylistItemBuilder.copyPlaylist(context, currentPlaylistItem);
            currentContentStreamingInPlayer = ContentUtil.contentFromPlaylist(currentPlaylistItemInPlayer);
            ContentInjector.setContentMainStreamingInPlayer(currentContentStreamingInPlayer);
        }

    }

    @Override
    public PlaylistItem getCurrentPlaylistItemInPlayer() {
        return currentPlaylistItemInPlayer;
    }


    /**
     * Each call refills timeline and highlights from the stored item before returning, so
     * streamingStatus and isEmptyPlayer-style checks built on it repeat that work.
     */
    @Override
    public Content getCurrentContentInPlayer() {
        ContentUtil.fillTimelineAndHighlights(currentContentInPlayer, currentPlaylistItemInPlayer);
        return currentContentInPlayer;
    }

    /**
     * Returns main plus alternatives minus the content now streaming. A content is dropped only
     * when both its id and its broadcast id match the streaming one, so the same id under another
     * broadcast is kept. The alternatives must have been saved, since addAll receives the stored
     * list directly.
     */
    @Override
    public List<Content> getAlternativeContentsFromPollingFiltered() {
        List<Content> listAllContents = new ArrayList<>();
        List<Content> listNewFiltered = new ArrayList<>();
        if (contentMainStreamingFromPolling != null) {
            listAllContents.add(contentMainStreamingFromPolling);
        }
        listAllContents.addAll(contentAlternativeStreamingFromPolling);

        if (!isEmptyStreamingPlayer()) {
            for (Content content : listAllContents) {
                // Skip the content currently streaming in the player
                if ((!currentContentStreamingInPlayer.getId().equals(content.getId())) || !compareContentsBroadcastsId(currentContentStreamingInPlayer, content)) {
                    listNewFiltered.add(content);
                }
            }
        } else {
            listNewFiltered.addAll(listAllContents);
        }

        return listNewFiltered;
    }

    /**
     * Broadcast ids are compared as strings; if either content yields no broadcast the result is
     * false.
     */
    private boolean compareContentsBroadcastsId(Content currentContentStreamingInPlayer, Content content) {
        Broadcast broadcastFromContentMain = ContentUtil.broadcastFromContent(currentContentStreamingInPlayer);
        Broadcast broadcastFromContentAlternative = ContentUtil.broadcastFromContent(content);
        if (broadcastFromContentMain != null && broadcastFromContentAlternative != null) {
            if (broadcastFromContentMain.broadcastId.toString().equals(broadcastFromContentAlternative.broadcastId.toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same content means equal id and equal name.
     */
    private boolean areSameContents(Content currentContent, Content newContent) {

        if (currentContent.getId().equals(newContent.getId()) && currentContent.getName().equals(newContent.getName())) {
            return true;
        }

        return false;
    }


    /**
     * Returns true when either content is null, so an unknown content counts as national;
     * otherwise name, newsreader, start ms and end ms must all match, and a content differing only
     * in end time is not national.
     */
    @Override
    public boolean isNationalContent(Content content) {
        Content nationalContent = RadioStation.getNationalContent();
        if (content == null || nationalContent == null) {
            return true;
        } else if ((content != null && nationalContent != null) && nationalContent.getName().equals(content.getName())
                && nationalContent.getNewsreader().equals(content.getNewsreader())
                && nationalContent.getStartMs() == content.getStartMs()
                && nationalContent.getEndMs() == content.getEndMs()) {
            return true;
        }
        return false;
    }


    /**
     * True only when some polled content shares the stored stream's broadcast id, id and name;
     * with no stored stream it is false, which makes updatePlayer rebuild the stream.
     */
    private boolean existsCurrentStreamingInAllCurrentStreamingsFromPolling() {
        boolean existsCurrentContent = false;
        if (currentContentStreamingInPlayer != null) {
            List<Content> allContentsFromPolling = getAllContentsFromPolling();
            for (Content currentContentFromPolling : allContentsFromPolling) {
                if (compareContentsBroadcastsId(currentContentFromPolling, currentContentStreamingInPlayer)) {
                    if ((currentContentFromPolling.getId().equals(currentContentStreamingInPlayer.getId()))
                            && (currentContentFromPolling.getName().equals(currentContentStreamingInPlayer.getName()))) {
                        existsCurrentContent = true;
                        break;
                    }
                }
            }
        }
        return existsCurrentContent;
    }

    /**
     * Builds a fresh list, main stream first, so callers such as onAlternativeStreamClicked can
     * remove and replace entries without touching stored state.
     */
    @Override
    public List<Content> getAllContentsFromPolling() {
        List<Content> listAllContents = new ArrayList<>();

        if (contentMainStreamingFromPolling != null) {
            listAllContents.add(contentMainStreamingFromPolling);
        }

        listAllContents.addAll(contentAlternativeStreamingFromPolling);
        return listAllContents;
    }

    @Override
    public Content getCurrentContentStreamingInPlayer() {
        return currentContentStreamingInPlayer;
    }

    /**
     * The choice rests on the content to draw, not the playlist item. Audio updates the service
     * notification, then draws and adds the item in the fragment and hides the no-radio-selected
     * state; video only passes the content's streaming URL to the video player.
     */
    @Override
    public void onPlay(Context context, PlaylistItem currentPlaylistItem, Content currentDrawContent) {
        if (!isVideo(currentDrawContent)) {
            ContextCompat.startForegroundService(context, MusicServiceIntentGenerator.updateNotificationIntent(context, currentPlaylistItem));
            playbackControlsFragment.drawContent(currentPlaylistItem);
            playbackControlsFragment.addMedia(currentPlaylistItem);
            playbackControlsFragment.hideRadioNoSelected();
        } else {
            playVideo(context, currentDrawContent.getStreamingAndroid());
        }

    }

    /**
     * Ignores its arguments and redraws the stored live-stream item in paused state, then forces
     * the home mini player to refresh.
     */
    @Override
    public void onPauseFromMiniPlayer(Context context, PlaylistItem currentPlaylistItem, Content currentDrawContent) {
        playbackControlsFragment.drawContent(currentPlaylistItemStreamingInPlayer);
        playbackControlsFragment.addMediaInPause(currentPlaylistItemStreamingInPlayer);
        playbackControlsFragment.hideRadioNoSelected();
        radioPlayerHomeView.forceRefreshMiniPlayer();
    }

    /**
     * Stops MusicService audio before opening the fullscreen video activity, and keeps the URL for
     * getLastUrlVideoStreaming.
     */
    @Override
    public void onVideoStreamingClicked(String urlVideoStreaming) {
        lastUrlVideoStreaming = urlVideoStreaming;
        ContextCompat.startForegroundService(context, MusicServiceIntentGenerator.stopIntent(context));

        OpenActivityFromModuleInjector.openActivityFromModule.openActivityFromModule(OPEN_ACTIVITY_PLAYER_VIDEO_FULLSCREEN);
    }

    /**
     * Swaps the clicked alternative with the current stream in the list shown. Example: polled [M,
     * A1, A2], current stream M, click A2: removing M gives [A1, A2], A2 sits at index 1 and is
     * replaced by M, giving [A1, M]. The view is initialized with the clicked content, shown the
     * list, then playback starts and times are set.
     */
    @Override
    public void onAlternativeStreamClicked(Context context, PlaylistItem currentPlaylistItem, Content alternativeContentClicked) {
        if (!isVideo(alternativeContentClicked)) {
            List<Content> listAlternativeStreamingsFromPolling = getAllContentsFromPolling();
            if (!isEmptyPlayer()) {
                listAlternativeStreamingsFromPolling.remove(currentContentStreamingInPlayer);
                int positionAlternativeStreaming = listAlternativeStreamingsFromPolling.indexOf(alternativeContentClicked);
                if (positionAlternativeStreaming != -1) {
                    listAlternativeStreamingsFromPolling.set(positionAlternativeStreaming, currentContentStreamingInPlayer);
                }
            }
            // Removes the clicked content when it was not swapped out, as when the player is empty
            // or the clicked item was not found; after a swap this does nothing.
            listAlternativeStreamingsFromPolling.remove(alternativeContentClicked);
            ContextCompat.startForegroundService(context, MusicServiceIntentGenerator.clearPlaylist(context));
            radioPlayerFullView.initializeFullPlayer(alternativeContentClicked);
            radioPlayerFullView.showAlternativeStreams(listAlternativeStreamingsFromPolling);
            onPlay(context, currentPlaylistItem, alternativeContentClicked);
            if (startTime != null) {
                startTime.setText(alternativeContentClicked.getStart());
            }

            if (endTime != null) {
                endTime.setText(alternativeContentClicked.getEnd());
            }
            radioPlayerFullView.showAlternativeStreamClicked(alternativeContentClicked);
        } else {
            playVideo(context, alternativeContentClicked.getStreamingAndroid());
        }
    }

    /**
     * Needs either a live-stream item or a polled main stream, else shows an error dialog. It
     * makes the clicked content both the current and the streaming pair, stops and clears the
     * service, then picks the stream URL; service calls use the static context while the string
     * lookup uses the argument.
     */
    @Override
    public void onRadioStationClicked(Context context, Content currentDrawContent, String nameRadioStation) {
        if (currentPlaylistItemStreamingInPlayer != null || contentMainStreamingFromPolling != null) {
            currentPlaylistItemInPlayer = new PlaylistItem(PlaylistItemBuilder.fromAudioOnDemand(InMemoryPlayerAllStates.context, currentDrawContent));
            currentPlaylistItemStreamingInPlayer = currentPlaylistItemInPlayer;
            currentContentStreamingInPlayer = currentDrawContent;
            currentContentInPlayer = currentDrawContent;
            ContextCompat.startForegroundService(InMemoryPlayerAllStates.context, MusicServiceIntentGenerator.stopIntent(InMemoryPlayerAllStates.context));
            ContextCompat.startForegroundService(InMemoryPlayerAllStates.context, MusicServiceIntentGenerator.clearPlaylist(InMemoryPlayerAllStates.context));

            // The national station, matched by the national-station string resource, plays the URL
            // kept before the local override and clears radioStationName; any other station plays
            // its own URL and stores its name.
            if (nameRadioStation.equals(context.getString(R.string.radio_cope_national))) {
                currentPlaylistItemInPlayer.setStreamUrl(URL_NATIONAL_MAIN_STREAMING);
                radioStationName = "";
            } else {
                currentPlaylistItemInPlayer.setStreamUrl(currentDrawContent.getStreamingAndroid());
                radioStationName = nameRadioStation;
            }

            ContextCompat.startForegroundService(InMemoryPlayerAllStates.context, MusicServiceIntentGenerator.updateNotificationIntent(InMemoryPlayerAllStates.context, currentPlaylistItemInPlayer));
            playbackControlsFragment.addMedia(currentPlaylistItemInPlayer);

            // The full view may be absent when only the home player has been bound.
            if (radioPlayerFullView != null) {
                radioPlayerFullView.showRadioStationClicked(currentDrawContent, nameRadioStation);
            }

        } else {
            DialogUtils.showErrorStreamingLoaded(context);
        }

    }

    /**
     * Clears the service playlist, plays the highlight as on-demand audio, then adds the
     * live-stream item to the fragment after it when one exists.
     */
    @Override
    public void onHighlightClicked(Context context, Content currentDrawContent) {
        if (!isVideo(currentDrawContent)) {
            ContextCompat.startForegroundService(context, MusicServiceIntentGenerator.clearPlaylist(context));
            PlaylistItem playlistItem = PlaylistItemBuilder.fromAudioOnDemand(context, currentDrawContent);
            onPlay(context, playlistItem, currentDrawContent);
            if (!isEmptyStreamingPlayer()) {
                playbackControlsFragment.addMedia(currentPlaylistItemStreamingInPlayer);
            }
            radioPlayerFullView.showHighlightClicked(currentDrawContent);
        } else {
            playVideo(context, currentDrawContent.getStreamingAndroid());
        }
    }

    /**
     * Like onHighlightClicked without the video check, using the static context instead of the
     * argument and reporting to the home view with -1.
     */
    @Override
    public void onAudioNormalClicked(Context context, Content currentDrawContent) {
        ContextCompat.startForegroundService(InMemoryPlayerAllStates.context, MusicServiceIntentGenerator.clearPlaylist(InMemoryPlayerAllStates.context));
        PlaylistItem playlistItem = PlaylistItemBuilder.fromAudioOnDemand(InMemoryPlayerAllStates.context, currentDrawContent);
        onPlay(InMemoryPlayerAllStates.context, playlistItem, currentDrawContent);
        if (!isEmptyStreamingPlayer()) {
            playbackControlsFragment.addMedia(currentPlaylistItemStreamingInPlayer);
        }
        radioPlayerHomeView.showAudioOnDemandFromNormal(-1);
    }


    /**
     * Only clears the service playlist and hands the content and timeline position to the full
     * view; playback is not started here.
     */
    @Override
    public void onPlaylistClicked(Context context, Content currentDrawContent, long currentAudioContentTimelinePositionOfList) {
        if (!isVideo(currentDrawContent)) {
            ContextCompat.startForegroundService(context, MusicServiceIntentGenerator.clearPlaylist(context));
            radioPlayerFullView.showPlaylistClicked(currentDrawContent, currentAudioContentTimelinePositionOfList);
        } else {
            playVideo(context, currentDrawContent.getStreamingAndroid());
        }
    }

    /**
     * Returns to the live stream by replaying the stored streaming pair after clearing the
     * playlist.
     */
    @Override
    public void onTimelineDirectClicked() {
        ContextCompat.startForegroundService(context, MusicServiceIntentGenerator.clearPlaylist(context));
        onPlay(context, currentPlaylistItemStreamingInPlayer, currentContentStreamingInPlayer);
        radioPlayerFullView.showTimelineDirectClicked(currentContentStreamingInPlayer);
    }

    /**
     * Adds the live-stream item with no null check, unlike onHighlightClicked; false here versus
     * true in drawTimelineAutoClicked tells the view whether the user or the code chose the
     * timeline.
     */
    @Override
    public void onTimelineClicked(Context context, Content currentDrawContent) {
        ContextCompat.startForegroundService(context, MusicServiceIntentGenerator.clearPlaylist(context));
        PlaylistItem currentPlaylistItem = PlaylistItemBuilder.fromAudioOnDemand(context, currentDrawContent);

        onPlay(context, currentPlaylistItem, currentDrawContent);
        playbackControlsFragment.addMedia(currentPlaylistItemStreamingInPlayer);
        radioPlayerFullView.showDrawTimelineClicked(false);
    }

    @Override
    public void drawTimelineAutoClicked() {
        radioPlayerFullView.showDrawTimelineClicked(true);
    }

    /**
     * Clears and re-initializes the service playlist, updates the notification for the first item
     * only, adds every item in order, and appends the live-stream item last. An empty list updates
     * no notification and adds only the stream.
     */
    @Override
    public void createPlaylist(Context context, List<Content> listContentsPlaylist) {
        List<PlaylistItem> listPlaylist = PlaylistItemBuilder.fromAudiosOnDemand(context, listContentsPlaylist);
        ContextCompat.startForegroundService(context, MusicServiceIntentGenerator.clearPlaylist(context));
        ContextCompat.startForegroundService(context, MusicServiceIntentGenerator.initializePlaylist(context));
        boolean itsFirstPlaylistItem = true;
        for (PlaylistItem playlistItem : listPlaylist) {
            if (itsFirstPlaylistItem) {
                ContextCompat.startForegroundService(context, MusicServiceIntentGenerator.updateNotificationIntent(context, playlistItem));
                itsFirstPlaylistItem = false;
            }
            playbackControlsFragment.addMedia(playlistItem);
        }


        if (!isEmptyStreamingPlayer()) {
            playbackControlsFragment.addMedia(currentPlaylistItemStreamingInPlayer);
        }
    }


    /**
     * updatePlayer may replace the content to draw with the live stream. A stream is shown with
     * its streaming type looked up in the saved streams; otherwise isSameContent is true when
     * nothing is playing or the playing content differs by id or name from the one drawn.
     */
    @Override
    public void initializeFullPlayer(Content drawContent) {
        if (drawContent != null) {
            Content currentPlayerContent = updatePlayer(drawContent, false);
            if (isContentStreaming(currentPlayerContent)) {
                String streamingType = PlayerUtils.getStreamingType(PlayerAllStatesInjector.inMemoryPlayerAllStates().getStreams(), currentPlayerContent);
                radioPlayerFullView.showMainStreaming(currentPlayerContent, streamingType);
            } else {
                try {
                    boolean isSameContent = currentContentInPlayer == null || !areSameContents(getCurrentContentInPlayer(), currentPlayerContent);
                    if (existsStreamingInPlayer()) {
                        radioPlayerFullView.showMainAudioOnDemandAndStreaming(currentPlayerContent, isSameContent);
                    } else {
                        radioPlayerFullView.showMainOnlyAudioOnDemand(currentPlayerContent, isSameContent);

                    }
                } catch (Exception e) {

                }

            }

        }
    }

    /**
     * Same routing as initializeFullPlayer, with updatePlayer in mini-player mode and the home
     * view choosing between stream and on-demand.
     */
    @Override
    public void initializeMiniPlayer(Content drawContent) {
        if (drawContent != null) {
            Content currentPlayerContent = updatePlayer(drawContent, true);
            if (isContentStreaming(currentPlayerContent)) {
                radioPlayerHomeView.showMainStream(currentPlayerContent);
            } else {
                radioPlayerHomeView.showAudioOnDemand();
            }
        }
    }

    /**
     * Acts only when the stored stream is not found in polling. The stream pair is rebuilt from
     * the polled main stream when something is playing, else from drawContent; if the player is on
     * a live stream the current pair is rebuilt too and the streaming content is returned in place
     * of drawContent. When nothing is playing, currentContentInPlayer stays null, isStreaming is
     * false and drawContent comes back unchanged.
     */
    private Content updatePlayer(Content drawContent, boolean isMiniPlayer) {

        boolean forceAutoplay = false;
        boolean existsCurrentStreamingInAllCurrentStreamingsFromPolling = existsCurrentStreamingInAllCurrentStreamingsFromPolling();

        if (!existsCurrentStreamingInAllCurrentStreamingsFromPolling) {
            //InMemory.currentContentInPlayer maneja cualquier tipo de audio
            if ((currentContentInPlayer == null) || (isContentStreaming(currentContentInPlayer)) && (!contentMainStreamingFromPolling.getStreamingAndroid().equals(currentContentStreamingInPlayer.getStreamingAndroid()))) {
                // Autoplay is forced only when the service is neither stopped nor paused, so a
                // user pause survives a stream change.
                if(MusicService.PLAYER_STATE != PlayerState.STOPPED && MusicService.PLAYER_STATE != PlayerState.PAUSED) {
                    forceAutoplay = true;
                }
                // Set every time this branch runs, so a false value resets an earlier forced
                // autoplay.
                MusicService.setForceAutoplay(forceAutoplay);
                if (forceAutoplay) {
                    ContextCompat.startForegroundService(context, MusicServiceIntentGenerator.stopIntent(context));
                    ContextCompat.startForegroundService(context, MusicServiceIntentGenerator.clearPlaylist(context));
                }
            }
            if (currentContentInPlayer != null) {
                currentContentStreamingInPlayer = ContentUtil.copyContent(contentMainStreamingFromPolling).build();
                currentPlaylistItemStreamingInPlayer = PlaylistItemBuilder.fromBroadcastStation(context, currentContentStreamingInPlayer);
            } else {
                currentContentStreamingInPlayer = ContentUtil.copyContent(drawContent).build();
                currentPlaylistItemStreamingInPlayer = PlaylistItemBuilder.fromBroadcastStation(context, drawContent);
            }

            ContentInjector.setContentMainStreamingInPlayer(currentContentStreamingInPlayer);
            if (isStreaming()) {
                currentContentInPlayer = ContentUtil.copyContent(contentMainStreamingFromPolling).build();
                currentPlaylistItemInPlayer = PlaylistItemBuilder.fromBroadcastStation(context, currentContentStreamingInPlayer);
                drawContent = currentContentStreamingInPlayer;
            }
            // Nothing is sent to the fragment until MusicService reports its first stream loaded;
            // then autoplay plays, the mini player draws and adds paused, and the full player only
            // adds paused.
            if (MusicService.isFirstStreamingLoaded()) {
                if (forceAutoplay) {

                    onPlay(context, currentPlaylistItemStreamingInPlayer, currentContentStreamingInPlayer);
                } else if (isMiniPlayer) {
                    playbackControlsFragment.drawContent(currentPlaylistItemStreamingInPlayer);
                    playbackControlsFragment.addMediaInPause(currentPlaylistItemStreamingInPlayer);
                    playbackControlsFragment.hideRadioNoSelected();
                } else {
                    playbackControlsFragment.addMediaInPause(currentPlaylistItemStreamingInPlayer);
                }
            }

        }
        return drawContent;
    }


    /**
     * When something is in the player, sets the seek bar from the live stream's start and end ms
     * through PlayerUtils, even while on-demand audio plays.
     */
    @Override
    public void updateMiniPlayerFromPolling() {
        StreamingStates streamingStates = streamingStatus();
        if (streamingStates != StreamingStates.NULL) {
            audioProgress.setProgress(PlayerUtils.calculateProgramProgressBarStreaming(audioProgress, currentContentStreamingInPlayer.getStartMs(), currentContentStreamingInPlayer.getEndMs()));
        }
    }

    /**
     * Delegates to both presenters' static terminate hooks.
     */
    @Override
    public void onTerminateApp() {
        RadioPlayerFullPresenter.onTerminateApp();
        RadioPlayerHomePresenter.onTerminateApp();
    }

    /**
     * After resuming, the full view shows either the live timeline or the on-demand content,
     * depending on what the player holds.
     */
    @Override
    public void updateFullPlayerFromPlayerChanges(Context context, PlaybackControlsFragment playbackControlsFragment, SeekBar audioProgress) {
        onResumeFullPlayer(context, playbackControlsFragment, audioProgress);
        if (isStreaming()) {
            radioPlayerFullView.showTimelineDirectClicked(currentContentStreamingInPlayer);
        } else {
            radioPlayerFullView.showAudioDrawContent(currentContentInPlayer);
        }
    }

    @Override
    public void updateMiniPlayerFromPlayerChanges(Context context, PlaybackControlsFragment playbackControlsFragment, SeekBar audioProgress, MillisecondsPlayerView millisecondsProgress) {
        onResumeMiniPlayer(context, playbackControlsFragment, audioProgress, millisecondsProgress);
    }


    /**
     * True only for the STREAMING state of streamingStatus.
     */
    @Override
    public boolean isStreaming() {

        StreamingStates streamingStates = streamingStatus();
        if (streamingStates == StreamingStates.STREAMING) {
            return true;
        }
        return false;
    }

    /**
     * Case-sensitive suffix test: live.m3u is a stream, live.mp3 or an empty or null URL is not.
     */
    @Override
    public boolean isContentStreaming(Content drawContent) {
        if (drawContent != null && drawContent.getStreamingAndroid() != null && !drawContent.getStreamingAndroid().isEmpty()) {
            return drawContent.getStreamingAndroid().endsWith(STREAMING_M3U);
        }
        return false;
    }

    @Override
    public String getUrlNationalMainStreaming() {
        return URL_NATIONAL_MAIN_STREAMING;
    }

    /**
     * Empty means no current playlist item, whatever the streaming pair holds.
     */
    @Override
    public boolean isEmptyPlayer() {
        return getCurrentPlaylistItemInPlayer() == null;
    }

    @Override
    public boolean isEmptyStreamingPlayer() {
        return currentPlaylistItemStreamingInPlayer == null;
    }

    /**
     * True only when the current item's ticker equals the ads constant exactly.
     */
    @Override
    public boolean isAudioAdsPlayer() {
        return getCurrentPlaylistItemInPlayer() != null && getCurrentPlaylistItemInPlayer().getTicker() != null &&
                getCurrentPlaylistItemInPlayer().getTicker().equals(STRING_TICKER_ADS);
    }

    @Override
    public boolean existsStreamingInPlayer() {
        return getCurrentContentStreamingInPlayer() != null;
    }

    @Override
    public String getRadioStationName() {
        return radioStationName;
    }

    /**
     * Falls back to an empty name when no local station is stored.
     */
    @Override
    public void saveRadioStationName() {
        radioStationName = radioStationLocalRepository.getRadioStationLocal() != null ? radioStationLocalRepository.getRadioStationLocal().name : "";
    }

    /**
     * The runnable is not scheduled here; each run requests the position once through the injected
     * repository, not necessarily this object, and does not reschedule itself.
     */
    @Override
    public Runnable startTimer() {
        // Set the runnable
        Runnable timerPlayback = new Runnable() {
            @Override
            public void run() {
                PlayerAllStatesInjector.inMemoryPlayerAllStates().getPlayblackCurrentPosition();
            }
        };

        return timerPlayback;

    }


    /**
     * Uses the name, falls back to the complementary text, and returns an empty string when both
     * are missing or the content is null.
     */
    @Override
    public String getToolbarProgramName(Content drawContent) {
        String toolBarProgramName = "";
        if (drawContent != null) {
            if (drawContent.getName() != null && !drawContent.getName().isEmpty()) {
                toolBarProgramName = drawContent.getName();
            }
            if (toolBarProgramName.isEmpty() && drawContent.getComplText() != null && !drawContent.getComplText().isEmpty()) {
                toolBarProgramName = drawContent.getComplText();
            }
        }
        return toolBarProgramName;
    }

    /**
     * Only for live streams; broadcasts must be saved. A broadcast whose programId as text equals
     * the content id, such as 42 and "42", yields the formatted start-to-end hours, otherwise the
     * result is empty.
     */
    @Override
    public String getHoursCurrentStreaming(Content drawContent) {
        String hoursCurrentStreaming = "";
        if (drawContent != null && isContentStreaming(drawContent)) {
            for (Broadcast broadcast : broadcasts) {
                if (String.valueOf(broadcast.programId).equals(drawContent.getId())) {
                    hoursCurrentStreaming = context.getString(R.string.player_timer_from_to, drawContent.getStart(), drawContent.getEnd());
                    break;
                }
            }
        }

        return hoursCurrentStreaming;
    }

    private void playVideo(Context context, String url) {
        PlayerUtils.playVideo(context, url);
    }

    /**
     * Uses getStreams, so the lookup gets an empty list rather than null before streams are saved.
     */
    public String getStreamingType(Content content) {
        return PlayerUtils.getStreamingType(getStreams(), content);
    }

    /**
     * With content in the player, the .m3u test decides STREAMING or AUDIO_ON_DEMAND. Otherwise,
     * if MusicService has a streaming player, a duration of -1 would mean a live stream, but the
     * content is rechecked first and a null content gives NULL.
     */
    private StreamingStates streamingStatus() {
        StreamingStates streamingStates = StreamingStates.NULL;
        if (getCurrentContentInPlayer() != null) {
            streamingStates = isContentStreaming(getCurrentContentInPlayer()) ? StreamingStates.STREAMING : StreamingStates.AUDIO_ON_DEMAND;
        } else if (MusicService.streamingPlayer != null) {
            streamingStates = getCurrentContentInPlayer() == null ? StreamingStates.NULL : MusicService.streamingPlayer.getPlaybackDuration() == -1 ? StreamingStates.STREAMING : StreamingStates.AUDIO_ON_DEMAND;
        }
        return streamingStates;
    }


    /**
     * Case-insensitive: a type containing either video constant anywhere counts as video; a null
     * content or type does not.
     */
    public boolean isVideo(Content content) {
        if (content != null && content.getType() != null) {
            return content.getType().toLowerCase().contains(STREAMING_TYPE_VIDEO.toLowerCase()) || content.getType().toLowerCase().contains(STREAMING_TYPE_VIDEO_TRECE.toLowerCase());
        }
        return false;
    }

    /**
     * True when the stored stream matches the polled main stream or any alternative by id and
     * name; the stored stream and the polled main stream must both be present.
     */
    private boolean currentPlayerContentExistsInPolling() {
        boolean existsContent = false;
        if (currentContentStreamingInPlayer.getId().equals(getContentMainStreamFromPolling().getId())
                && currentContentStreamingInPlayer.getName().equals(getContentMainStreamFromPolling().getName())) {
            existsContent = true;
        }

        if (!existsContent) {
            List<Content> contentAlternativesStreamings = getContentAlternativeStreamsFromPolling();
            for (Content content : contentAlternativesStreamings) {
                if (currentContentStreamingInPlayer.getId().equals(content.getId())
                        && currentContentStreamingInPlayer.getName().equals(content.getName())) {
                    existsContent = true;
                    break;
                }
            }
        }
        return existsContent;
    }

    /**
     * NULL is a state meaning nothing in the player, not a Java null.
     */
    private enum StreamingStates {STREAMING, AUDIO_ON_DEMAND, NULL}
}
