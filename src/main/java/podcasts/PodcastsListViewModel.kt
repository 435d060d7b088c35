/*
 * Loads podcast episodes as soon as the view model is created and publishes them through one
 * StateFlow of PodcastsListUiState. Each repository emission either becomes a filtered module
 * list, which is passed through the ads manager and stored with a READY status, or becomes an
 * error status that leaves the earlier list in place. uiMediaManager is public so
 * playAudioFromModuleCoroutine can start playback through it.
 */
package podcasts

import app.model.CoverStatus
import app.model.ContentCategory
import repository.PodcastsRepository
import result.FetchResult
import dispatch.AppDispatchers
import app.ads.AdsManager
import app.mapper.toModuleVo
import app.mapper2.toEpisode
import app.podcasts.PodcastsListUiState
import app.ui.state.ErrorScreenState
import androidx.lifecycle.viewModelScope
import errors.ErrorMapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import player.UiMediaManager
import player.ui.BaseViewModel
import timber.log.Timber
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PodcastsListViewModel @Inject constructor(
    repository: PodcastsRepository,
    val uiMediaManager: UiMediaManager,
    private val adsManager: AdsManager,
    val dispatchers: AppDispatchers
) : BaseViewModel() {

    private val repository: PodcastsRepository = repository

    /**
     * All writes go through update, which applies each change to the latest value atomically.
     */
    private val _uiState = MutableStateFlow(PodcastsListUiState())
    val uiState: StateFlow<PodcastsListUiState>
        get() = _uiState


    init {
        // Loading starts at construction, so observers may first see the empty default state.
        fetchPodcastCover()
    }

    fun fetchPodcastCover() {
        // Each call launches another collection on the io dispatcher. Earlier collections keep
        // running until their flow ends or viewModelScope is cleared.
        viewModelScope.launch(dispatchers.io) {
            // collectLatest drops the handling of an emission when a newer one arrives first.
            repository.fetchPodcastCover().collectLatest { result ->
                when (result) {
                    is FetchResult.FetchSuccess -> {
                        // Example: three episodes with one mapping to ContentCategory.Unknown give
                        // two items. If every one is Unknown, the empty list becomes null and
                        // selects the NO_DATA branch.
                        val moduleVoList = result.data.map { episode ->
                            toModuleVo(episode.toEpisode()) // Convertir PodcastDto a ModuleVo
                        }                            .filter { it.template != ContentCategory.Unknown }
                            .ifEmpty { null }

                        if (moduleVoList != null) {
                            // Status and list are set in two separate updates, so a collector can
                            // see READY before the new list arrives.
                            _uiState.update {
                                it.copy(
                                    errorState = ErrorScreenState(
                                        errorScreenType = CoverStatus.READY,
                                    )
                                )
                            }
                            // The list passes through adsManager.insertAds before it reaches the UI
                            // state.
                            _uiState.update {
                                it.copy(
                                    podcastsList = adsManager.insertAds(moduleVoList)
                                )
                            }
                        } else {
                            // Sin datos: actualizar el estado con un error
                            _uiState.update {
                                // Only the error state changes here, so a list from an earlier
                                // success stays in the state.
                                it.copy(
                                    errorState = ErrorScreenState(
                                        errorScreenType = CoverStatus.NO_DATA,
                                        isErrorActive = true
                                    )
                                )
                            }
                        }

                    }

                    is FetchResult.FetchFailure -> {
                        // Convertir DomainError a CoverStatus
                        val errorStatus = ErrorMapper.toCoverStatus(result.error)

                        // Actualizar el estado con un error
                        _uiState.update {
                            // The list is again kept as it was, and the log line carries no error
                            // details.
                            it.copy(
                                errorState = ErrorScreenState(
                                    errorScreenType = errorStatus,
                                    isErrorActive = true
                                )
                            )
                        }

                        // Loguear el error
                        Timber.tag("PodcastViewModel").e("fetchPodcastCover failed")
                    }
                }
            }
        }
    }


}
