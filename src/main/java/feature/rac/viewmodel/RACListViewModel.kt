/*
 * Loads the RAC cover from the repository as soon as the view model is created and exposes the
 * outcome as a read-only RacUiState. The repository flow is collected on the IO dispatcher. Each
 * successful payload becomes a list of module view objects with ads inserted; an empty result or a
 * failure becomes an error state instead. It can also resolve an audio item and hand it to the
 * media manager for playback.
 */
package feature.rac.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import app.ads.AdsManager
import app.mapper2.toEpisode
import app.mapper.toModuleVo
import app.mapper2.toMediaItem
import app.ui.rac.RacUiState
import app.ui.state.ErrorScreenState
import app.model.CoverStatus
import app.model.ContentCategory
import errors.ErrorMapper
import player.UiMediaManager
import player.ui.BaseViewModel
import app.audio.AudioItem
import media.MediaItemUtils
import dispatch.AppDispatchers
import result.FetchResult
import timber.log.Timber

class RACListViewModel (private val repository: RacRepository,
    private val uiMediaManager: UiMediaManager,
    private val adsManager: AdsManager,
    private val dispatchers: AppDispatchers
): BaseViewModel() {
    private val _uiState = MutableStateFlow(RacUiState())
    val uiState: StateFlow<RacUiState> get() = _uiState
    init {
        viewModelScope.launch(dispatchers.io) { fetchRacCover() }
    }

    private suspend fun fetchRacCover() {
        // collectLatest cancels the handling of an earlier result when a newer one arrives, so
        // only the latest result reaches the state.
        repository.fetchRacCover().collectLatest { result ->
            when (result) {
                is FetchResult.FetchSuccess -> {
                    // For example, three items where one maps to an Unknown template leave two
                    // modules. If every item is Unknown, or the data is empty, takeIf returns null
                    // and the NO_DATA error is shown.
                    val modules = result.data
                        .map { item -> toModuleVo(item.toEpisode()) }
                        .filter { it.template != ContentCategory.Unknown }
                        .takeIf { it.isNotEmpty() }

                    if (modules != null) {
                        // The error is cleared before the list is published, so a previous failure
                        // does not stay on screen.
                        _uiState.update { it.copy(errorState = ErrorScreenState()) }
                        _uiState.update { it.copy(racList = adsManager.insertAds(modules)) }
                    } else {
                        _uiState.update { it.copy(errorState = ErrorScreenState(CoverStatus.NO_DATA, true)) }
                    }
                }
                is FetchResult.FetchFailure -> {
                    val coverStatus = ErrorMapper.toCoverStatus(result.error)
                    _uiState.update { it.copy(errorState = ErrorScreenState(coverStatus, true)) }
                    Timber.tag("RacViewModel").e("FetchRacCover failed")
                }
            }
        }
    }

    fun playAudioFromModule(module: AudioItem) {
        viewModelScope.launch {
            // The stream is resolved with the given client tag before playback; this coroutine
            // runs on the view model scope's default Main dispatcher.
            val mediaItem = MediaItemUtils.resolveStream(module.toMediaItem(), "APP-EXAMPLE-ANDROID")

            uiMediaManager.play(listOf(mediaItem), true)
        }
    }

}
