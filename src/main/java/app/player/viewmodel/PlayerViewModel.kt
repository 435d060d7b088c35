/*
 * Drives the player screen: it listens to the media player, the media manager, playback, downloads
 * and the service connection, and folds what they report into one PlayerUiState flow plus a few
 * Compose states. Metadata, timeline, item-transition and service-connection callbacks call
 * updateUiState, which rebuilds the state from the current player's item in one of two ways
 * depending on whether the manager is connected. While the player plays, a coroutine calls
 * syncProgress once a second; setPlaying starts and stops it, and onCleared cancels it. Listeners
 * are registered in init and onServiceConnected and removed in onCleared, which also empties the
 * shared StationMapper slot if it still holds this instance's callback. Repository loads feed
 * uiMediaManager.play when a station is picked or when autoplay continues after an item ends.
 */
package app.player.viewmodel

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import app.analytics.PlayerEventSink
import app.audio.AudioItem
import app.playback.PlaybackUtils.isOnDemand
import app.playback.PlaybackUtils.toAudioType
import dispatch.AppDispatchers
import result.FetchResult
import app.data.schedule.ScheduleRepository
import app.data.station.StationRepository
import app.data.stream.EpisodeRepository
import app.data.stream.StreamRepository
import app.download.DownloadListener
import app.download.DownloadManager
import app.error.ErrorReporter
import app.mapper.formatDuration
import app.mapper.formatMinutesSeconds
import app.mapper2.toMediaItem
import app.content.ContentType
import app.model.CoverStatus
import app.model.ids.MediaIds
import app.model.ids.toSectionType
import app.player.state.PlayerUiState
import app.timer.ConditionChecker
import media.MediaItemUtils
import app.timer.StationMapper
import app.ui.state.ErrorScreenState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import player.MediaManagerListener
import player.PlaybackListener
import player.UiMediaManager
import player.listener.ServiceConnectionListener
import player.ui.BaseViewModel
import preferences2.PreferencesManager

/**
 * Must reach onCleared for its listeners, the polling job and the StationMapper slot to be
 * released; the polling job runs in its own scope, so viewModelScope does not cancel it.
 */
class PlayerViewModel(
    private val uiMediaManager: UiMediaManager,
    private val downloadManager: DownloadManager,
    val analyticsManager: PlayerEventSink,
    private val preferencesManager: PreferencesManager,
    private val stationRepository: StationRepository,
    val dispatchers: AppDispatchers,
    private val streamRepository: StreamRepository,
    private val scheduleRepository: ScheduleRepository,
    private val episodeRepository: EpisodeRepository,
    val downloadStatusRepository: ConditionChecker
) : BaseViewModel(), Player.Listener, MediaManagerListener,
    PlaybackListener, DownloadListener, ServiceConnectionListener {

    /**
     * Exposes the same manager instance that was passed in.
     */
    val mediaManager: UiMediaManager get() = uiMediaManager

    private val enabled = true
    private val defaultSubtitle = ""

    /**
     * The single source of screen state; every write goes through update, so writers on different
     * dispatchers, such as refreshDownloaded on the default one, keep each other's fields.
     */
    private val _uiState: MutableStateFlow<PlayerUiState> = MutableStateFlow(PlayerUiState())
    /**
     * Typed as MutableStateFlow, so holders of this reference can also write the state.
     */
    val uiState: MutableStateFlow<PlayerUiState>
        get() = _uiState

    /**
     * The fraction from getProgress, copied here on each polling tick; it keeps its last value
     * once polling stops.
     */
    val progress = mutableFloatStateOf(0f)
    /**
     * Set to true by onDownloadStarted.
     */
    val isStreamLoading = mutableStateOf(false)
    /**
     * Set to true by onDownloadFinished.
     */
    val isSeekLoading = mutableStateOf(false)

    /**
     * The polling job from setPlaying; because it lives in a scope of its own on the main
     * dispatcher, it ends only through an explicit cancel in setPlaying, syncProgress or
     * onCleared.
     */
    private var playbackJob: Job? = null

    /**
     * The last value handed to setPlaying.
     */
    var playWanted = false

    /**
     * True from onSourceReady until onSourceReleased; while the manager is connected and this is
     * still false, onIsPlayingChanged skips to the next item.
     */
    var mediaReady = false
        private set

    // Streams for the station are fully loaded before playNext is called.
    private val stationListener: (String) -> Unit = { stationId: String ->
        viewModelScope.launch {
            // Raises the loading flag before the load, which lasts until the stream flow
            // completes; STATE_READY or showError clears it.
            setLoading(true)
            uiMediaManager.play(loadStreaming(stationId), true)
        }
    }

    init {
        // The player may not exist yet; onServiceConnected repeats this registration once the
        // service is bound.
        uiMediaManager.currentPlayer()?.addListener(this)
        updateUiState()

        uiMediaManager.addPlaybackListener(this)
        uiMediaManager.addListener(this)
        downloadManager.addListener(this)

        // Refreshes again now that every listener is registered.
        updateUiState()
        // A single shared slot: each new view model replaces the previous callback, and onCleared
        // empties it while it is still this one.
        StationMapper.listener = stationListener
    }

    /**
     * Changes only isLoading and keeps every other field.
     */
    fun setLoading(value: Boolean) = _uiState.update { current ->
        current.copy(
            isLoading = value
        )
    }

    /**
     * Returns only after the schedule flow completes. Each success's data is appended in order,
     * and failures and other results are ignored, so a flow with no success yields an empty list.
     */
    suspend fun loadSchedule(): List<MediaItem> {
        val scheduleItems = mutableListOf<MediaItem>()

        // collectLatest would cancel a running block when a newer result arrives, but this block
        // never suspends, so every success is kept.
        scheduleRepository.load().collectLatest { result ->
            if (result is FetchResult.FetchSuccess) {
                scheduleItems += result.data
            }
        }

        return scheduleItems
    }

    /**
     * Same pattern as loadSchedule, for the streams of one station id; it returns only once that
     * flow completes.
     */
    suspend fun loadStreaming(id: String): List<MediaItem> {
        val stations = mutableListOf<MediaItem>()

        streamRepository.load(id).collectLatest { result ->
            if (result is FetchResult.FetchSuccess) {
                stations += result.data
            }
        }

        return stations
    }

    /**
     * When the manager reports no progress, the polling loop started by setPlaying stops itself.
     */
    fun syncProgress() {
        // The time text here uses formatMinutesSeconds, the same format as the disconnected branch
        // of updateUiState.
        uiMediaManager.getProgress()?.let { currentProgress ->
            _uiState.update {
                it.copy(
                    currentTime = uiMediaManager.getCurrentTime()?.let(::formatMinutesSeconds)
                )
            }
            progress.floatValue = currentProgress.toFloat()
        } ?: run {
            playbackJob?.cancel()
            playbackJob = null
        }
    }

    override fun onDownloadStarted(mediaId: String) {
        // Acts only on the item now playing: the parsed id passes takeIf only when it equals the
        // current audio's parsed id. Otherwise, or when parsing fails, refreshDownloaded receives
        // null and does nothing.
        refreshDownloaded(MediaIds.parseId(mediaId)?.takeIf { it == uiMediaManager.currentAudio()?.mediaId?.let(MediaIds::parseId) })
        isStreamLoading.value = true
    }

    /**
     * Ends loading and shows the error screen for the given status; the report is skipped when no
     * ErrorReporter instance exists.
     */
    private fun showError(error: CoverStatus) {
        _uiState.update { current ->
            current.copy(isLoading = false, errorState = ErrorScreenState(error, true))
        }

        ErrorReporter.instance?.recordError(error)
    }

    override fun onDownloadFinished(mediaId: String) {
        // Uses the same current-item filter as onDownloadStarted.
        refreshDownloaded(MediaIds.parseId(mediaId)?.takeIf { it == uiMediaManager.currentAudio()?.mediaId?.let(MediaIds::parseId) })
        isSeekLoading.value = true
    }

    /**
     * Queries the download store on the default dispatcher, then writes isAudioDownloaded; a null
     * id launches nothing.
     */
    private fun refreshDownloaded(id: Long?) {
        id?.let {
            viewModelScope.launch(dispatchers.default) {
                setDownloaded(downloadManager.isDownloaded(it))
            }
        }
    }

    suspend fun handleEmptyStreaming(): List<MediaItem> {
        // Takes only the first emission. A success becomes a one-item list, a failure falls back
        // to one item built from a default AudioItem, and any other first result gives an empty
        // list. first throws if the flow ends without emitting.
        return when (val result = episodeRepository.load().first()) {
            is FetchResult.FetchSuccess ->
                listOf(result.data.toMediaItem())

            is FetchResult.FetchFailure ->
                listOf(AudioItem().toMediaItem())

            else -> emptyList()
        }
    }

    /**
     * While playing, the current item's download is paused. Otherwise the item reports its URI
     * and schedules a sleep sized from the duration.
     */
    fun handlePlayState(isPlaying: Boolean) {
        if (isPlaying) {
            uiMediaManager.currentAudio()?.let { mediaItem ->
                downloadManager.pauseDownload(mediaItem)
            }
        } else {
            uiMediaManager.currentAudio()?.let { item ->
                val link = item.localConfiguration?.uri.toString()
                analyticsManager.logAudioDownload(link)

                // Whole minutes, truncated: a 150_000 ms duration gives 2, and an unknown duration
                // gives 0.
                val minutes = uiMediaManager.getDuration()?.let { (it / 60_000).toInt() } ?: 0
                downloadManager.scheduleSleep(minutes, item)
            }
        }
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        updateUiState()
    }

    override fun onPlayerError(error: PlaybackException) {
        // Logs the error, then maps network connection failures and timeouts to the connection
        // error screen; every other code shows the custom error.
        analyticsManager.logPlayerError(error)

        showError(
            when (error.errorCode) {
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> CoverStatus.CONNECTION_ERROR
                else -> CoverStatus.CUSTOM_ERROR
            }
        )
    }

    override fun onServiceConnected() {
        // Registers on the player that the bound service now provides, then refreshes the state
        // from it.
        uiMediaManager.currentPlayer()?.addListener(this)
        updateUiState()
    }

    override fun onSourceReady() {
        // Marks the source ready and fills in the duration text with formatDuration.
        mediaReady = true

        _uiState.update {
            it.copy(
                audioDuration = uiMediaManager.getDuration()?.let(::formatDuration)
            )
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            // Buffering shows the spinner and ready hides it; idle leaves the state unchanged.
            Player.STATE_BUFFERING -> _uiState.update { it.copy(isLoading = true) }
            Player.STATE_READY -> _uiState.update { it.copy(isLoading = false) }
            Player.STATE_ENDED -> {
                // Only an item that was played through to its end counts as completed
                if (_uiState.value.isPlaybackActive &&
                    _uiState.value.currentTime == _uiState.value.audioDuration
                ) {
                    // The check compares formatted text, so the end is matched at the precision of
                    // the formatter, not to the millisecond.
                    uiMediaManager.currentAudio()?.let {
                        analyticsManager.onPlaybackCompleted(it)
                    }
                    // With autoplay on, the schedule is loaded and played on the main dispatcher;
                    // loadSchedule suspends until its flow completes.
                    if (preferencesManager.isAutoplayEnabled()) {
                        viewModelScope.launch(dispatchers.main) {
                            uiMediaManager.play(loadSchedule(), true)
                        }
                    }
                }
            }
        }
    }

    override fun onSourceReleased() {
        mediaReady = false

        val currentAudio = uiMediaManager.currentAudio()
        // Live items stay in place; any other item moves on to the next queue entry when its
        // source is released, if the player offers that command.
        if (currentAudio != null && !MediaItemUtils.isLive(currentAudio)) {
            skipToNextItem()
        }
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        updateUiState()
    }

    override fun onCleared() {
        // Undoes each registration made in init and onServiceConnected.
        uiMediaManager.currentPlayer()?.removeListener(this)
        // The polling job is not tied to viewModelScope; without this cancel it would keep calling
        // syncProgress after the view model is cleared.
        playbackJob?.cancel()
        playbackJob = null
        uiMediaManager.removePlaybackListener(this)
        uiMediaManager.removeListener(this)
        downloadManager.removeListener(this)
        // Identity check: a newer view model may already own the slot, and its callback must stay
        // in place.
        if (StationMapper.listener === stationListener) StationMapper.listener = null

        super.onCleared()
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        updateUiState()

        if (mediaItem != null) {
            // Play requests are logged here only while the manager is not connected.
            if (!uiMediaManager.isConnected) {
                uiMediaManager.currentAudio()?.let {
                    analyticsManager.onPlayRequest(it, true)
                }
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        setPlaying(isPlaying)

        // While connected, a change in playing state that arrives before onSourceReady moves to
        // the next item.
        if (uiMediaManager.isConnected && !mediaReady) {
            skipToNextItem()
        }

        _uiState.update { it.copy(isPlaying = isPlaying) }
    }

    fun togglePlayback() {
        uiMediaManager.currentPlayer()?.let { player ->
            player.run {
                // Pauses when playing. Otherwise it prepares and plays only if the prepare command
                // is available, and does nothing if not.
                if (player.isPlaying) {
                    player.pause()
                } else if (player.isCommandAvailable(Player.COMMAND_PREPARE)) {
                    player.prepare()
                    player.play()
                }
            }

            if (!uiMediaManager.isConnected) {
                // The value is read after the toggle above, so the log reflects the player's state
                // right after the request.
                val isPlaying = player.isPlaying

                uiMediaManager.currentAudio()?.let { item ->
                    analyticsManager.onPlayRequest(item, isPlaying)
                }
            }
        }
    }

    fun skipToNextItem() {
        uiMediaManager.currentPlayer()?.apply {
            // Does nothing when the player does not offer seeking to the next item.
            if (isCommandAvailable(Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM)) {
                seekToNextMediaItem()
            }
        }
    }

    fun refreshScheduleEnabled() {
        _uiState.update {
            // Reads the alarm preference; the disconnected branch of updateUiState also sets this
            // field, while the connected branch leaves it unchanged.
            it.copy(isScheduleEnabled = preferencesManager.isAlarmEnabled())
        }
    }

    /** While a delayed start waits, the screen shows the audio as delayed. */
    fun setDelayed(value: Boolean) = _uiState.update { it.copy(isDelayed = value) }

    /** Drops a pending delayed start: only the current audio stays queued. */
    fun resetSession() {
        // Launched in viewModelScope, so clearing the view model cancels it.
        viewModelScope.launch { CancelDelayCoroutine(this@PlayerViewModel)() }
    }

    fun setDownloaded(value: Boolean) {
        _uiState.update {
            it.copy(isAudioDownloaded = value)
        }
    }

    private fun setPlaying(value: Boolean) {
        if (value) {
            // Cancels any earlier loop first, so this field holds one loop at a time; each tick
            // calls syncProgress and then waits one second.
            playbackJob?.cancel()
            playbackJob = CoroutineScope(Dispatchers.Main).launch {
                while (isActive) {
                    syncProgress()
                    delay(1_000)
                }
            }
            playbackJob?.start()
        } else {
            playbackJob?.cancel()
            playbackJob = null
        }

        playWanted = value
    }

    /**
     * Does nothing without a player. The update lambda reads several sources, and
     * MutableStateFlow.update can run it more than once when writes overlap.
     */
    fun updateUiState() {
        uiMediaManager.currentPlayer()?.apply {
            _uiState.update {
                // Connected branch: uses the current item's own metadata, formats time and
                // duration with formatDuration, sets a fixed web link and always marks playback
                // active.
                if (uiMediaManager.isConnected) {
                    // Without a current item, the state is left exactly as it was.
                    val currentItem = currentMediaItem ?: return@update it
                    val metadata = currentItem.mediaMetadata
                    val title = metadata.title?.toString()
                    val station = metadata.subtitle?.toString()
                    val scheduleName = metadata.albumTitle
                        ?.toString() ?: metadata.description?.toString()

                    val scheduleId = metadata.extras?.getString("Schedule")
                    val audioType = metadata.extras?.getString("AudioType")
                        ?.toAudioType()
                    val showBottomSheet = uiMediaManager.isConnected
                    val isPlaybackActive = isPlaying
                    val showText = !metadata.albumTitle.isNullOrBlank() &&
                            metadata.albumTitle.toString() != defaultSubtitle
                    val currentIndex = currentMediaItemIndex
                    val currentTime = uiMediaManager.getCurrentTime()?.let(::formatDuration)
                    val duration = uiMediaManager.getDuration()?.let(::formatDuration)
                    // This reads the player-level mediaMetadata, not the item's. Bundle.getLong
                    // returns 0 for a missing key, so the id is 0 when extras exist without it and
                    // null only when there are no extras.
                    val fromCategoryId =
                        mediaMetadata.extras?.getLong("CategoryId")
                    val sectionType =
                        mediaMetadata.extras?.getString("SectionType")
                            ?.toSectionType() ?: ContentType.Unknown
                    val preferredNet = preferencesManager.getStationPrefs()
                    val currentProgress = uiMediaManager.getProgress() ?: 0f
                    // Keeps the last known network when the item is not playable or has no Net
                    // extra: a null from either step falls through to lastNet.
                    val net = currentItem.takeIf { item -> MediaItemUtils.isPlayable(item) }
                        ?.let { metadata.extras?.getString("Net") }
                        ?: _uiState.value.lastNet

                    // Items that are not playable keep the previous streaming flag.
                    val isStreaming = currentItem.takeIf { item -> MediaItemUtils.isPlayable(item) }
                        ?.let(MediaItemUtils::isLive) ?: _uiState.value.isStreamingOrStation

                    // errorState is reset on every refresh, which clears any shown error;
                    // isScheduleEnabled is not set in this branch.
                    it.copy(
                        audioTitle = title,
                        audioSubtitle = station,
                        audioDescription = scheduleName,
                        audioSchedule = scheduleId,
                        audioArtwork = metadata.artworkUri,
                        audioType = audioType,
                        audioDuration = duration,
                        audioWebUrl = "https://www.station.example",
                        showBottomSheet = showBottomSheet,
                        isPlaying = isPlaybackActive,
                        showText = showText,
                        currentIndex = currentIndex,
                        currentTime = currentTime,
                        currentCategoryId = fromCategoryId,
                        currentSectionType = sectionType,
                        currentProgress = currentProgress,
                        preferredNet = preferredNet,
                        lastNet = net,
                        isStreamingOrStation = isStreaming,
                        isPlaybackActive = true,
                        errorState = ErrorScreenState()
                    )
                } else {
                    // Disconnected branch: reads the player's current mediaMetadata, formats time
                    // with formatMinutesSeconds, uses an empty duration text when the duration is
                    // unknown and derives the web link from the item.
                    val title = mediaMetadata.title?.toString()
                    val station = mediaMetadata.subtitle?.toString()
                    val scheduleName = mediaMetadata.albumTitle
                        ?.toString() ?: mediaMetadata.description?.toString()

                    val scheduleId = mediaMetadata.extras?.getString("Schedule")
                    val coverImage = mediaMetadata.artworkUri
                    val audioType = mediaMetadata.extras?.getString("AudioType")
                        ?.toAudioType()
                    val showBottomSheet = uiMediaManager.isConnected
                    val isPlaybackActive = isPlaying
                    val showText = !mediaMetadata.albumTitle.isNullOrBlank() &&
                            mediaMetadata.albumTitle.toString() != defaultSubtitle
                    val currentIndex = currentMediaItemIndex
                    val currentTime = uiMediaManager.getCurrentTime()?.let(::formatMinutesSeconds)
                    val duration = uiMediaManager.getDuration()?.let(::formatMinutesSeconds) ?: ""
                    // Non-live items link to the web page of their stream: the "pro" host part becomes "www"
                    val webUrl = if (currentMediaItem?.let(MediaItemUtils::isLive) == true) {
                        "https://www.station.example"
                    } else {
                        (currentMediaItem?.localConfiguration?.uri ?: "").toString()
                            .replaceFirst("pro", "www")
                    }
                    val fromCategoryId =
                        mediaMetadata.extras?.getLong("CategoryId")
                    val sectionType =
                        mediaMetadata.extras?.getString("SectionType")
                            ?.toSectionType() ?: ContentType.Unknown
                    val preferredNet = preferencesManager.getStationPrefs()
                    val currentProgress = uiMediaManager.getProgress() ?: 0f
                    // Uses the same fallback to lastNet as the connected branch.
                    val net = currentMediaItem.takeIf { item -> MediaItemUtils.isPlayable(item) }
                        ?.let { mediaMetadata.extras?.getString("Net") }
                        ?: _uiState.value.lastNet

                    val isStreaming = currentMediaItem.takeIf { item -> MediaItemUtils.isPlayable(item) }
                        ?.let(MediaItemUtils::isLive) ?: _uiState.value.isStreamingOrStation

                    // Playback counts as active only for a playable item, and the alarm preference
                    // is refreshed along with the rest.
                    it.copy(
                        audioTitle = title,
                        audioSubtitle = station,
                        audioDescription = scheduleName,
                        audioSchedule = scheduleId,
                        audioArtwork = coverImage,
                        audioType = audioType,
                        audioDuration = duration,
                        audioWebUrl = webUrl,
                        showBottomSheet = showBottomSheet,
                        isPlaying = isPlaybackActive,
                        showText = showText,
                        currentIndex = currentIndex,
                        currentTime = currentTime,
                        currentCategoryId = fromCategoryId,
                        currentSectionType = sectionType,
                        currentProgress = currentProgress,
                        preferredNet = preferredNet,
                        lastNet = net,
                        isStreamingOrStation = isStreaming,
                        isPlaybackActive = MediaItemUtils.isPlayable(currentMediaItem),
                        errorState = ErrorScreenState(),
                        isScheduleEnabled = preferencesManager.isAlarmEnabled()
                    )
                }
            }

            // Keeps the polling loop and playWanted in step with the player on every refresh,
            // whichever branch ran.
            setPlaying(isPlaying)

            // Only on-demand audio checks its download status, based on the state just written; an
            // id that does not parse leaves refreshDownloaded with nothing to do.
            _uiState.value.audioType?.let { audioType ->
                if (audioType.isOnDemand()) {
                    refreshDownloaded(currentMediaItem?.mediaId?.let { MediaIds.parseId(it) })
                }
            }
        }
    }
}
