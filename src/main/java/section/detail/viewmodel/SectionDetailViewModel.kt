/*
 * Drives a section detail screen. On creation it collects the header flow for the id taken from
 * saved state and maps each success into a detail object and its type. It then fetches the list
 * for that type (hours, podcasts or monologues) and fetches news after it. Each list result is
 * appended as a module to modulesList in uiState. A header failure sets an error state, while list
 * failures are only logged. The view model registers itself with the media manager and the current
 * player in init and unregisters from both in onCleared.
 */
package section.detail.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.media3.common.Player
import app.analytics.PlayerEventSink
import app.content.ContentType
import app.mapper.ContentMapper
import app.mapper.toModuleVo
import app.mapper2.toEpisode
import app.model.ContentCategory
import app.section.SectionDetailUiState
import app.ui.state.ErrorScreenState
import app.vo.AudioModuleVo
import app.vo.ModuleVo
import dispatch.AppDispatchers
import errors.ErrorMapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import player.MediaManagerListener
import player.UiMediaManager
import player.ui.BaseViewModel
import result.FetchResult
import timber.log.Timber

class SectionDetailViewModel(
    private val uiMediaManager: UiMediaManager,
    private val analyticsManager: PlayerEventSink,
    private val headerRepository: HeaderRepository,
    private val hourRepository: HourRepository,
    private val monologueRepository: MonologueRepository,
    private val newsRepository: NewsRepository,
    private val podcastRepository: PodcastRepository,
    private val dispatchers: AppDispatchers,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel(), MediaManagerListener,
    Player.Listener {
    /**
     * Null until the first successful header emission, then holds the mapped detail type; it is
     * assigned before the lists for that type are fetched.
     */
    var sectionType: ContentType? = null

    private val uiState = MutableStateFlow(SectionDetailUiState())
    /**
     * Falls back to -1 when the "id" key is absent, and that value is still passed to the header
     * fetch.
     */
    private val detailId: Long = savedStateHandle["id"] ?: -1L

    init {
        // The list fetches run inside the header collector, so they run in this same io coroutine
        // and end with viewModelScope.
        viewModelScope.launch(dispatchers.io) { fetchSectionDetailHeader(detailId)
        }
        refreshMediaState()
        uiMediaManager.addListener(this)
    }

    /**
     * Wraps the given items in one DetailAudioList module with id 0 and appends it after the
     * existing modules; an empty list still adds a module.
     */
    internal fun appendAudioList(list: List<AudioModuleVo>) {
        uiState.update { current ->
            val updated = uiState.value.modulesList.toMutableList().apply {
                add(
                    ModuleVo(
                        id = 0L,
                        template = ContentCategory.DetailAudioList,
                        subModules = list
                    )
                )
            }
            current.copy(modulesList = updated)
        }
    }

    /**
     * Types not listed here fetch no type-specific list, but news is fetched in every case. Each
     * fetch suspends in collectLatest until its flow completes, so news starts only after the
     * preceding list flow ends.
     */
    private suspend fun fetchProgramDetailContent(type: ContentType, programId: Long) {
        when (type) {
            ContentType.HoursList -> fetchProgramDetailHourList(programId)
            ContentType.PodcastsList,
            ContentType.Newcasts -> fetchPodcastList(programId)

            ContentType.Monologue -> fetchMonologueList(programId)
            else -> {}
        }

        fetchProgramDetailNewsList(programId)
    }

    private suspend fun fetchSectionDetailHeader(programId: Long) {
        // With collectLatest, a new header emission cancels the work still running for the
        // previous one, including any list fetches in progress. Every success appends more
        // modules, and nothing here clears modulesList.
        headerRepository.fetch(programId).collectLatest { result ->
            when (result) {
                is FetchResult.FetchFailure -> {
                    // On failure, the detail and modules already in the state are left as they
                    // are; only errorState changes, with its flag set to true.
                    val coverStatus = ErrorMapper.toCoverStatus(result.error)
                    uiState.update {
                        it.copy(errorState = ErrorScreenState(coverStatus, true))
                    }
                    Timber.tag("SectionDetailViewModel")
                        .e("SectionDetailHeader Error: ${result.error}")
                }

                is FetchResult.FetchSuccess-> {
                    Timber.tag("SectionDetailViewModel")
                        .e("fetch fetchSectionDetailHeader")
                    val data = result.data
                    val  detail = ContentMapper.toDetailVo(data)
                    sectionType = detail.type
                    uiState.update {
                        it.copy(detail= detail)
                    }
                    // The call suspends until the list flows complete, so errorState is reset only
                    // after the lists have loaded or failed.
                    fetchProgramDetailContent(detail.type, programId)
                    uiState.update {
                        it.copy(errorState = ErrorScreenState())
                    }
                }
            }
        }
    }

    private suspend fun fetchMonologueList(id: Long) {
        Timber.tag("SectionDetailViewModel")
            .e("start fetch SectionDetailMonologueList")
        monologueRepository.fetch(id)
            .collectLatest(MonologueListCollector(this))
    }

    private suspend fun fetchPodcastList(id: Long) {
        Timber.tag("SectionDetailViewModel")
            .e("start fetch SectionDetailPodcastList")
        podcastRepository.fetch(id)
            .collectLatest(PodcastListCollector(this))

    }

    private suspend fun fetchProgramDetailHourList(id: Long) {
        Timber.tag("SectionDetailViewModel")
            .e("start fetch SectionDetailHourList")

        hourRepository.fetch(id).collectLatest { result ->
            when (result) {
                is FetchResult.FetchSuccess-> {
                    Timber.tag("SectionDetailViewModel")
                        .e("fetch SectionDetailHourList")
                    val data = result.data
                    // Only the "hora_completa" section of the hour data is used; when it maps to
                    // the Unknown template, nothing is appended.
                    val module = toModuleVo(ContentMapper.findSection("hora_completa", data).toEpisode())
                    if (module.template != ContentCategory.Unknown) {
                        // Only the sub-modules are passed on, and they are rewrapped as a
                        // DetailAudioList module.
                        appendAudioList(module.subModules)
                    }
                }

                is FetchResult.FetchFailure-> {
                    Timber.tag("SectionDetailViewModel")
                        .e("SectionDetailHourList Error: ${result.error}")
                }
            }
        }
    }

    private suspend fun fetchProgramDetailNewsList(id: Long) {
        Timber.tag("SectionDetailViewModel")
            .e("start fetch SectionDetailNewsList")

        newsRepository.fetch(id).collectLatest { result ->
            when (result) {
                is FetchResult.FetchSuccess -> {
                    Timber.tag("SectionDetailViewModel")
                        .e("fetch SectionDetailNewsList")
                    val data = result.data
                    val module = toModuleVo(ContentMapper.findSection("board/home/triplets-slider", data).toEpisode())
                    // Unlike hours, the news module is appended as mapped, keeping its own
                    // template and id.
                    if (module.template !=  ContentCategory.Unknown) {
                        uiState.update { current ->
                            val updated = uiState.value.modulesList.toMutableList().apply {
                                add(module)
                            }
                            current.copy(modulesList = updated)
                        }
                    }
                }

                is FetchResult.FetchFailure -> {
                    Timber.tag("SectionDetailViewModel")
                        .e("SectionDetailNewsList Error: ${result.error}")

                }
            }
        }
    }

    /**
     * Undoes the two registrations made in init.
     */
    override fun onCleared() {
        uiMediaManager.currentPlayer()?.removeListener(this)
        uiMediaManager.removeListener(this)
    }

    /**
     * Attaches to the player only if one exists at creation time. When it does, the state is
     * re-emitted as a copy.
     */
    private fun refreshMediaState() {
        val currentPlayer = uiMediaManager.currentPlayer()
        currentPlayer?.addListener(this)
        if (uiMediaManager.currentPlayer() != null) {
            uiState.update { it.copy() }
        }
    }
}
