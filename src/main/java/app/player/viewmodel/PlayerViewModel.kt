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
import app.audio.contentType
import app.audio.isOnDemand
import dispatch.AppDispatchers
import result.FetchResult
import app.data.schedule.ScheduleItem
import app.data.schedule.ScheduleRepository
import app.data.station.StationRepository
import app.data.stream.EpisodeRepository
import app.data.stream.StreamRepository
import app.download.DownloadListener
import app.download.DownloadManager
import app.error.ErrorReporter
import app.mapper.PlaylistItem
import app.content.ContentType
import app.model.CoverStatus
import app.model.ids.MediaIds
import app.model.ids.toSectionType
import app.model.playlist.PlaylistEntry
import app.player.m3u.MediaItemMapper
import app.player.state.PlayerUiState
import app.shared.isLive
import app.shared.isSkippable
import app.shared.isValid
import app.shared.withSleepMinutes
import app.timer.ConditionChecker
import app.timer.StationMapper
import app.ui.state.ErrorScreenState
import app.util.formatTime
import app.util.runWithController
import app.util.toDuration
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
import player.UiMediaManager
import player.listener.ServiceConnectionListener
import player.listener.UiMediaListener
import player.ui.BaseViewModel
import preferences2.PreferencesManager
import service.ServiceStateListener

/**
 * Bridges the player, the media manager, its service and the download manager into one
 * PlayerUiState. It registers itself with each of them and rebuilds the state from whatever they
 * report.
 */
class PlayerViewModel(
    private val uiMediaManager: UiMediaManager,
    private val downloadManager: DownloadManager,
    private val analyticsManager: PlayerEventSink,
    private val preferencesManager: PreferencesManager,
    private val stationRepository: StationRepository,
    private val dispatchers: AppDispatchers,
    private val streamRepository: StreamRepository,
    private val scheduleRepository: ScheduleRepository,
    private val episodeRepository: EpisodeRepository,
    private val alarmScheduler: ConditionChecker
) : BaseViewModel(), Player.Listener, UiMediaListener,
    ServiceStateListener, DownloadListener, ServiceConnectionListener {

    private val enabled = true
    private val defaultSubtitle = ""

    private val _uiState: MutableStateFlow<PlayerUiState> = MutableStateFlow(PlayerUiState())
    val uiState: StateFlow<PlayerUiState>
        get() = _uiState

    /**
     * Updated once a second by the polling job started in setPlaying, not by updateUiState.
     */
    val progress = mutableFloatStateOf(0f)
    val isStreamLoading = mutableStateOf(false)
    val isSeekLoading = mutableStateOf(false)

    private var playbackJob: Job? = null

    /**
     * Mirrors the last value given to setPlaying, so it follows the reported playing state rather
     * than a user request.
     */
    var playWanted = false
        private set

    /**
     * True between onSourceReady and onSourceReleased; onIsPlayingChanged stops playback while
     * this is false.
     */
    var mediaReady = false
        private set

    init {
        // mediaPlayer may still be null here, so onServiceConnected registers the listener again
        // once the service is bound.
        uiMediaManager.mediaPlayer?.addListener(this)
        updateUiState()

        uiMediaManager.addPlaybackListener(this)
        uiMediaManager.addAudioListener(this)
        uiMediaManager.addStateListener(this)
        downloadManager.addDownloadListener(this)

        updateUiState()
        // A single shared slot: each new view model replaces the previous callback. Streams for
        // the station are fully loaded before playNext is called.
        StationMapper.listener = { stationId: String ->
            viewModelScope.launch {
                setLoading(true)
                uiMediaManager.playNext(loadStreaming(stationId))
            }
        }
    }

    private fun setLoading(value: Boolean) = _uiState.update { current ->
        current.copy(
            isLoading = value
        )
    }

    private suspend fun loadSchedule(): List<ScheduleItem> {
        val scheduleItems = mutableListOf<ScheduleItem>()

        // collectLatest returns only when the flow completes. Every successful emission is
        // appended, failures are dropped, and the list is empty if nothing succeeded.
        scheduleRepository.load().collectLatest { result ->
            if (result is FetchResult.FetchSuccess) {
                scheduleItems += result.playlist.result
            }
        }

        return scheduleItems
    }

    private suspend fun loadStreaming(id: String): List<ScheduleItem> {
        val stations = mutableListOf<ScheduleItem>()

        streamRepository.load(id).collectLatest { result ->
            if (result is FetchResult.FetchSuccess) {
                stations += result.playlist.result
            }
        }

        return stations
    }

    /**
     * When the manager reports no volume, the polling loop started by setPlaying stops itself.
     */
    private fun syncProgress() {
        uiMediaManager.volume?.let { volume ->
            _uiState.update {
                it.copy(
                    currentTimeFormatted = uiMediaManager.currentTime?.toDuration()
                )
            }
            progress.floatValue = volume.toFloat()
        } ?: run {
            playbackJob?.cancel()
            playbackJob = null
        }
    }

    /**
     * parseId may return null, in which case no download lookup is launched.
     */
    override fun onDownloadStarted(mediaId: String) {
        loadSection(MediaIds.parseId(mediaId))
        isStreamLoading.value = true
    }

    private fun showError(error: CoverStatus) {
        _uiState.update { current ->
            current.copy(isLoading = false, errorState = ErrorScreenState(error, true))
        }

        ErrorReporter.instance?.recordError(error)
    }

    override fun onDownloadFinished(mediaId: String) {
        loadSection(MediaIds.parseId(mediaId))
        isSeekLoading.value = true
    }

    private fun loadSection(id: Long?) {
        id?.let {
            // The download lookup runs on the default dispatcher, off the main thread.
            viewModelScope.launch(dispatchers.default) {
                setDownloaded(downloadManager.isDownloaded(it))
            }
        }
    }

    /**
     * Only the first emission is used. A failure still yields one placeholder item built from an
     * empty PlaylistEntry, and any other result yields an empty list.
     */
    suspend fun handleEmptyStreaming(): List<MediaItem> {
        return when (val result = episodeRepository.load().first()) {
            is FetchResult.FetchSuccess ->
                listOf(
                    MediaItemMapper.toMediaItem(
                        PlaylistItem.item2audio(
                            PlaylistItem.playlistItem(result.playlist)
                        )
                    )
                )

            is FetchResult.FetchFailure ->
                listOf(
                    MediaItemMapper.toMediaItem(
                        PlaylistItem.item2audio(
                            PlaylistEntry()
                        )
                    )
                )

            else -> emptyList()
        }
    }

    /**
     * Live items pause their download. Other items report their URI and schedule a sleep sized
     * from the duration.
     */
    fun handlePlayState(isLive: Boolean) {
        if (isLive) {
            uiMediaManager.currentAudio?.let { mediaItem ->
                downloadManager.pauseDownload(mediaItem)
            }
        } else {
            uiMediaManager.currentAudio?.let { item ->
                val link = item.localConfiguration?.uri.toString()
                analyticsManager.onStreamingTitle(link)

                // Integer division truncates: a duration of 150_000 gives 2 minutes. A missing
                // duration gives 0.
                val minutes = uiMediaManager.duration?.let { (it / 60_000).toInt() } ?: 0
                downloadManager.scheduleSleep(withSleepMinutes(minutes, item))
            }
        }
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        updateUiState()
    }

    override fun onPlayerError(error: PlaybackException) {
        analyticsManager.onStateChanged(error)

        // Only connection failures and timeouts show the connection error; every other code falls
        // back to the custom error.
        showError(
            when (error.errorCode) {
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> CoverStatus.CONNECTION_ERROR
                else -> CoverStatus.CUSTOM_ERROR
            }
        )
    }

    override fun onServiceConnected() {
        uiMediaManager.mediaPlayer?.addListener(this)
        updateUiState()
    }

    override fun onSourceReady() {
        mediaReady = true

        _uiState.update {
            it.copy(
                durationFormatted = uiMediaManager.duration?.formatTime()
            )
        }
    }

    /**
     * Any other state, such as idle, leaves the loading flag as it is.
     */
    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            Player.STATE_BUFFERING -> _uiState.update { it.copy(isLoading = true) }
            Player.STATE_READY -> _uiState.update { it.copy(isLoading = false) }
            // The times are compared as formatted strings, so they only need to match at display
            // precision.
            Player.STATE_ENDED -> {
                // Only an item that was played through to its end counts as completed
                if (!_uiState.value.isPlaybackActive &&
                    _uiState.value.currentTimeFormatted == _uiState.value.durationFormatted
                ) {
                    uiMediaManager.currentAudio?.let {
                        analyticsManager.onPlaybackCompleted(it)
                    }
                    // Autoplay reloads the whole schedule before choosing what plays next.
                    if (preferencesManager.isAutoplayEnabled) {
                        viewModelScope.launch(dispatchers.main) {
                            uiMediaManager.playNext(loadSchedule())
                        }
                    }
                }
            }
        }
    }

    /**
     * Releasing a skippable item advances to the next one instead of leaving the player on a dead
     * source.
     */
    override fun onSourceReleased() {
        mediaReady = false

        val currentAudio = uiMediaManager.currentAudio
        if (currentAudio != null && currentAudio.isSkippable()) {
            stopPlayer()
        }
    }

    override fun onTimelineChanged(timeline: Timeline, i: Int) {
        updateUiState()
    }

    override fun onCleared() {
        uiMediaManager.removePlaybackListener(this)
        uiMediaManager.removeAudioListener(this)
        uiMediaManager.removeStateListener(this)
        downloadManager.removeDownloadListener(this)

        super.onCleared()
    }

    /**
     * Play requests are reported here only while disconnected; the connected path does not report
     * them from this callback.
     */
    override fun onMediaItemTransition(i: Int, mediaItem: MediaItem?) {
        updateUiState()

        if (mediaItem != null) {
            if (!uiMediaManager.isConnected) {
                uiMediaManager.currentAudio?.let {
                    analyticsManager.onPlayRequest(it, true)
                }
            }
        }
    }

    /**
     * setPlaying runs first so the progress poll starts or stops before the UI flag changes.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        setPlaying(isPlaying)

        // Playback that starts while connected, before the source is ready, is skipped forward.
        if (uiMediaManager.isConnected && !mediaReady) {
            stopPlayer()
        }

        _uiState.update { it.copy(isPlaying = isPlaying) }
    }

    /**
     * Toggles playback. Resuming happens only when prepare is available, otherwise nothing
     * changes.
     */
    fun syncWithPlayer() {
        uiMediaManager.mediaPlayer?.let { player ->
            runWithController(player) {
                if (player.isPlaying) {
                    player.pause()
                } else if (player.isCommandAvailable(Player.COMMAND_PREPARE)) {
                    player.prepare()
                    player.play()
                }
            }

            if (!uiMediaManager.isConnected) {
                // This is read right after the toggle call, so analytics gets whatever the player
                // reports at that moment.
                val isPlaying = player.isPlaying

                uiMediaManager.currentAudio?.let { item ->
                    analyticsManager.onPlayRequest(item, isPlaying)
                }
            }
        }
    }

    /**
     * Moves to the next item rather than halting. It does nothing when that command is
     * unavailable.
     */
    fun stopPlayer() {
        uiMediaManager.mediaPlayer?.apply {
            if (isCommandAvailable(Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM)) {
                seekToNextMediaItem()
            }
        }
    }

    fun refreshScheduleEnabled() {
        _uiState.update {
            it.copy(isScheduleEnabled = preferencesManager.schedulingEnabled)
        }
    }

    fun setDownloaded(value: Boolean) {
        _uiState.update {
            it.copy(isDownloaded = value)
        }
    }

    /**
     * The polling job runs on its own Main scope, outside viewModelScope. Only the false branch
     * here and syncProgress cancel it.
     */
    private fun setPlaying(value: Boolean) {
        if (value) {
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
     * Rebuilds the whole state from the player. Every rebuild resets errorState, so any metadata,
     * timeline or item change clears an error screen.
     */
    fun updateUiState() {
        uiMediaManager.mediaPlayer?.apply {
            _uiState.update {
                // The connected branch reads the item at currentMediaItemIndex, always marks
                // playback active and uses the fixed web address.
                if (uiMediaManager.isConnected) {
                    val currentItem = getMediaItemAt(currentMediaItemIndex)
                    val metadata = currentItem.mediaMetadata
                    val title = metadata.title?.toString()
                    val station = metadata.subtitle?.toString()
                    val scheduleName = metadata.albumTitle
                        ?.toString() ?: metadata.description?.toString()

                    val scheduleId = metadata.extras?.getString("Schedule")
                    val getIsOnline = metadata.extras?.getString("AudioType")
                        ?.contentType()
                    val showBottomSheet = uiMediaManager.isConnected
                    val isPlaybackActive = isPlaying
                    val showText = !metadata.albumTitle.isNullOrBlank() &&
                            metadata.albumTitle.toString() != defaultSubtitle
                    val currentIndex = uiMediaManager.currentIndex
                    val theLoop = uiMediaManager.currentTime?.formatTime()
                    val duration = uiMediaManager.duration?.formatTime()
                    val fromCategoryId =
                        mediaMetadata.extras?.getLong("CategoryId")
                    val sectionType =
                        mediaMetadata.extras?.getString("SectionType")
                            ?.toSectionType() ?: ContentType.Unknown
                    val lastNet = preferencesManager.lastNet
                    val volume = uiMediaManager.volume?.toFloat() ?: 0f
                    // For an invalid item, both the network and the streaming flag keep their
                    // previous values instead of being cleared.
                    val link = currentItem.takeIf { item -> item.isValid() }
                        ?.let { metadata.extras?.getString("Net") }
                        ?: _uiState.value.lastNet

                    val isStreaming = currentItem.takeIf { item -> item.isValid() }
                        ?.isLive() ?: _uiState.value.isStreaming

                    it.copy(
                        title = title,
                        subtitle = station,
                        scheduleName = scheduleName,
                        content = scheduleId,
                        coverImage = metadata.artworkUri,
                        audioType = getIsOnline,
                        durationFormatted = duration,
                        webUrl = "https://www.station.example",
                        showBottomSheet = showBottomSheet,
                        isPlaying = isPlaybackActive,
                        showText = showText,
                        currentIndex = currentIndex,
                        currentTimeFormatted = theLoop,
                        categoryId = fromCategoryId,
                        sectionType = sectionType,
                        progress = volume,
                        preferredNet = lastNet,
                        lastNet = link,
                        isStreaming = isStreaming,
                        isPlaybackActive = true,
                        errorState = ErrorScreenState()
                    )
                } else {
                    // The disconnected branch uses the player's own metadata. It marks playback
                    // active only for a valid item and also refreshes the scheduling flag.
                    val title = mediaMetadata.title?.toString()
                    val station = mediaMetadata.subtitle?.toString()
                    val scheduleName = mediaMetadata.albumTitle
                        ?.toString() ?: mediaMetadata.description?.toString()

                    val scheduleId = mediaMetadata.extras?.getString("Schedule")
                    val coverImage = mediaMetadata.artworkUri
                    val getIsOnline = mediaMetadata.extras?.getString("AudioType")
                        ?.contentType()
                    val showBottomSheet = uiMediaManager.isConnected
                    val isPlaybackActive = isPlaying
                    val showText = !mediaMetadata.albumTitle.isNullOrBlank() &&
                            mediaMetadata.albumTitle.toString() != defaultSubtitle
                    val currentIndex = uiMediaManager.currentIndex
                    val theLoop = uiMediaManager.currentTime?.toDuration()
                    // Unlike the connected branch, a missing duration becomes an empty string here
                    // rather than null.
                    val duration = uiMediaManager.duration?.toDuration() ?: ""
                    // Non-live items link to the web page of their stream: the "pro" host part becomes "www"
                    val webUrl = if (currentMediaItem.isValid()) {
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
                    val lastNet = preferencesManager.lastNet
                    val volume = uiMediaManager.volume?.toFloat() ?: 0f
                    val link = currentMediaItem.takeIf { item -> item.isValid() }
                        ?.let { mediaMetadata.extras?.getString("Net") }
                        ?: _uiState.value.lastNet

                    val isStreaming = currentMediaItem.takeIf { item -> item.isValid() }
                        ?.isLive() ?: _uiState.value.isStreaming

                    it.copy(
                        title = title,
                        subtitle = station,
                        scheduleName = scheduleName,
                        content = scheduleId,
                        coverImage = coverImage,
                        audioType = getIsOnline,
                        durationFormatted = duration,
                        webUrl = webUrl,
                        showBottomSheet = showBottomSheet,
                        isPlaying = isPlaybackActive,
                        showText = showText,
                        currentIndex = currentIndex,
                        currentTimeFormatted = theLoop,
                        categoryId = fromCategoryId,
                        sectionType = sectionType,
                        progress = volume,
                        preferredNet = lastNet,
                        lastNet = link,
                        isStreaming = isStreaming,
                        isPlaybackActive = currentMediaItem.isValid(),
                        errorState = ErrorScreenState(),
                        isScheduleEnabled = preferencesManager.schedulingEnabled
                    )
                }
            }

            // Each rebuild also restarts or stops the progress poll to match the player's current
            // state.
            setPlaying(isPlaying)

            // Only on-demand items refresh the downloaded flag, based on the id parsed from the
            // current item.
            _uiState.value.audioType?.let { audioType ->
                if (audioType.isOnDemand()) {
                    loadSection(currentMediaItem?.mediaId?.let { MediaIds.parseId(it) })
                }
            }
        }
    }
}
