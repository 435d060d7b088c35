/*
 * Holds the state of an episode detail screen for the episode whose id comes from the saved state,
 * and keeps it in a MutableStateFlow that the screen reads. On creation it registers itself with
 * the media manager and the download manager, starts loading the episode's audio on the io
 * dispatcher, and starts checking whether the episode is downloaded. Each of the four list loaders
 * collects a repository flow, picks the "hora_completa" section out of a successful result, maps
 * it to a module, and appends that module's sub-modules to the state through addAudioList.
 * Download callbacks for this episode re-run the download check, and onCleared removes both
 * listeners again.
 */
package app.episode.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.analytics.PlayerEventSink
import dispatch.AppDispatchers
import app.download.DownloadListener
import app.download.DownloadManager
import episode.details.EpisodeDetailsUiState as EpisodeDetailUiState
import app.mapper.ContentMapper
import app.mapper.toModuleVo
import app.mapper2.toEpisode
import app.model.ContentCategory
import app.repository.AudioRepository
import app.repository.HourRepository
import app.repository.MonologueRepository
import app.repository.NewsRepository
import app.repository.PodcastRepository
import result.FetchResult
import app.timer.ConditionChecker
import app.model.ids.MediaIds
import app.vo.AudioModuleVo
import app.vo.ModuleVo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import player.MediaManagerListener
import player.UiMediaManager
import player.ui.BaseViewModel
import player.ui.PlayerListener
import timber.log.Timber

class EpisodeDetailViewModel(
    internal val uiMediaManager: UiMediaManager,
    private val downloadManager: DownloadManager,
    private val analyticsManager: PlayerEventSink,
    private val audioRepository: AudioRepository,
    private val hourRepository: HourRepository,
    private val monologueRepository: MonologueRepository,
    private val newsRepository: NewsRepository,
    private val podcastRepository: PodcastRepository,
    private val downloadStatusRepository: ConditionChecker,
    val dispatchers: AppDispatchers,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(), MediaManagerListener, DownloadListener, PlayerListener {

    val baseUrl = "https://www.radio.example"
    private val _uiState = MutableStateFlow(EpisodeDetailUiState())
    /**
     * If the saved state has no "id" entry, the id falls back to -1, and every later load and
     * download check runs with that value.
     */
    val episodeId = savedStateHandle.get<Long>("id") ?: -1L

    init {
        // Registering here, and removing the same listeners in onCleared, keeps the managers from
        // holding this view model after it is cleared.
        uiMediaManager.addListener(this)
        downloadManager.addListener(this)

        // The audio load suspends while it collects its flow, so it runs in its own coroutine and
        // does not block init.
        viewModelScope.launch(dispatchers.io) {
            loadAudioDetail(episodeId)
        }
        // This starts its own coroutine, so it runs alongside the audio load and does not wait for
        // it.
        checkIfAudioIsDownloaded(episodeId)
    }

    /**
     * The getter returns the backing flow itself, not a read-only view, so any write through
     * uiState changes the same state.
     */
    val uiState: MutableStateFlow<EpisodeDetailUiState>
        get() = _uiState

    /**
     * Appends one new module to the end of the current list on each call. For example, with two
     * modules already present and two successful loads, the list ends up with four modules, each
     * wrapping one loaded list.
     */
    fun addAudioList(list: List<AudioModuleVo>) {
        _uiState.update {
            it.copy(
                modulesList = (_uiState.value.modulesList.toMutableList().apply {
                    // Every module added here has id 0 and the DetailAudioList template, so these
                    // modules differ only in their sub-modules.
                    add(ModuleVo(
                            id = 0,
                            template = ContentCategory.DetailAudioList,
                            subModules = list
                            ))
                })
            )
        }
    }

    suspend fun loadAudioDetail(id: Long) {
        // collectLatest cancels the handling of an earlier audio emission when a newer one
        // arrives.
        audioRepository.getAudio(id).collectLatest { fetchEpisodeDetailHeader(it) }
    }

    override fun onDownloadCompleted(downloadId: String) {
        // takeIf turns a parsed id for another episode into null. An id that cannot be parsed also
        // ends up as null. checkIfAudioIsDownloaded then does nothing.
        checkIfAudioIsDownloaded(MediaIds.parseId(downloadId)?.takeIf { it == episodeId })
    }

    override fun onDownloadFailed(downloadId: String) {
        checkIfAudioIsDownloaded(MediaIds.parseId(downloadId)?.takeIf { it == episodeId })
    }

    /**
     * A null id skips the check. Each non-null call launches a new collector.
     */
    private fun checkIfAudioIsDownloaded(episodeId: Long?) {
        episodeId?.apply {
            viewModelScope.launch(dispatchers.io) {
                // Only a success changes state. It sets isAudioDownloaded to the emitted value. A
                // failure is only logged.
                downloadStatusRepository.checkCondition(episodeId).collectLatest {
                    when (it) {
                        is FetchResult.FetchSuccess -> {
                            _uiState.update { state ->
                                state.copy(isAudioDownloaded = it.data)
                            }
                        }
                        is FetchResult.FetchFailure -> Timber.tag("EpisodeDetailViewModel").e("Error: ${it.error}")
                    }
                }
            }
        }
    }

    /**
     * Must be called from a coroutine. A result whose mapped module has the Unknown template adds
     * nothing to the state.
     */
    suspend fun fetchEpisodeDetailHourList(id: Long) {
        Timber.tag("EpisodeDetailViewModel").e("start fetch EpisodeDetailHourList")
        hourRepository.getHourList(id).collectLatest {
            when(it){
                is FetchResult.FetchSuccess -> {
                    Timber.tag("EpisodeDetailViewModel").e("fetch EpisodeDetailHourList")
                    // Looks up the section by name in the fetched data, converts it to an episode
                    // and then to a module. Only a module with a known template has its
                    // sub-modules appended.
                    toModuleVo(ContentMapper.findSection("hora_completa",it.data).toEpisode())
                        .takeIf { module ->
                            module.template !=  ContentCategory.Unknown
                        }?.also { data ->
                            addAudioList(data.subModules)
                        }
                }
                is FetchResult.FetchFailure -> Timber.tag("EpisodeDetailViewModel").e("EpisodeDetailHourList Error: ${it.error}")
            }
        }
    }
    /**
     * Same flow as the hour list, but the data comes from the monologue repository.
     */
    suspend fun fetchEpisodeDetailMonologueList(id: Long) {
        Timber.tag("EpisodeDetailViewModel").e("start fetch EpisodeDetailMonologueList")
        monologueRepository.getMonologueList(id).collectLatest {
            when(it){
                is FetchResult.FetchSuccess -> {
                    Timber.tag("EpisodeDetailViewModel").e("fetch EpisodeDetailMonologueList")
                    toModuleVo(ContentMapper.findSection("hora_completa",it.data).toEpisode())
                        .takeIf { module ->
                            module.template !=  ContentCategory.Unknown
                        }?.also { data ->
                            addAudioList(data.subModules)
                        }
                }
                is FetchResult.FetchFailure -> Timber.tag("EpisodeDetailViewModel").e("EpisodeDetailHourList Error: ${it.error}")
            }
        }
    }
    /**
     * Same flow as the hour list, but the data comes from the news repository.
     */
    suspend fun fetchEpisodeDetailNewsList(id: Long) {
        Timber.tag("EpisodeDetailViewModel").e("start fetch EpisodeDetailNewsList")
        newsRepository.getNewsList(id).collectLatest {
            when(it){
                is FetchResult.FetchSuccess -> {
                    Timber.tag("EpisodeDetailViewModel").e("fetch EpisodeDetailNewsList")
                    toModuleVo(ContentMapper.findSection("hora_completa",it.data).toEpisode())
                        .takeIf { module ->
                            module.template !=  ContentCategory.Unknown
                        }?.also { data ->
                            addAudioList(data.subModules)
                        }
                }
                is FetchResult.FetchFailure -> Timber.tag("EpisodeDetailViewModel").e("EpisodeDetailHourList Error: ${it.error}")
            }
        }
    }

    /**
     * Same flow as the hour list, but the data comes from the podcast repository.
     */
    suspend fun fetchEpisodeDetailPodcastList(id: Long) {
        Timber.tag("EpisodeDetailViewModel").e("start fetch EpisodeDetailPodcastList")
        podcastRepository.getPodcastList(id).collectLatest {
            when(it){
                is FetchResult.FetchSuccess -> {
                    Timber.tag("EpisodeDetailViewModel").e("fetch EpisodeDetailPodcastList")
                    toModuleVo(ContentMapper.findSection("hora_completa",it.data).toEpisode())
                        .takeIf { module ->
                            module.template !=  ContentCategory.Unknown
                        }?.also { data ->
                            addAudioList(data.subModules)
                        }
                }
                is FetchResult.FetchFailure -> Timber.tag("EpisodeDetailViewModel").e("EpisodeDetailHourList Error: ${it.error}")
            }
        }
    }

    override fun releaseMediaManager() {
        // currentPlayer() is called again for the state update. If no player is current, both
        // steps are skipped.
        uiMediaManager.currentPlayer()?.removeListener(this)
        uiMediaManager.currentPlayer()?.let {
            _uiState.update {
                it.copy()
            }
        }
    }

    override fun onCleared() {
        // Both listeners are removed before the base class clears, which mirrors their
        // registration in init.
        uiMediaManager.removeListener(this)
        downloadManager.removeListener(this)
        super.onCleared()
    }
}
