/*
 * Loads cover modules from CoverRepository into a DordaNixUiState flow and plays a chosen audio
 * item. Fetching starts at construction and collects the repository flow on the io dispatcher.
 * Each successful emission becomes module view objects with Unknown templates dropped and ads
 * inserted, or an error state when nothing is left or the fetch fails. Playback converts the item,
 * resolves its stream and hands a one-item list to UiMediaManager.
 */
package dordanix.viewmodel

import androidx.lifecycle.viewModelScope
import app.ads.AdsManager
import app.dordanix.DordaNixUiState
import app.mapper2.toEpisode
import app.mapper2.toMediaItem
import app.ui.state.ErrorScreenState
import app.audio.AudioItem
import app.mapper.toModuleVo
import dispatch.AppDispatchers
import errors.ErrorMapper
import result.FetchResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import media.MediaItemUtils
import app.model.ContentCategory
import app.model.CoverStatus
import player.UiMediaManager
import player.ui.BaseViewModel
import repository.CoverRepository
import timber.log.Timber

class DordaNixViewModel(
    coverRepository: CoverRepository,
    private val uiMediaManager: UiMediaManager,
    private val adsManager: AdsManager,
    private val dispatchers: AppDispatchers,
) : BaseViewModel() {

    private val coverRepository: CoverRepository = coverRepository

    val uiState = MutableStateFlow(DordaNixUiState())

    init {
        fetchCover()
    }

    fun fetchCover() {
        viewModelScope.launch(dispatchers.io) {
            // collectLatest cancels handling of an earlier emission when a new one arrives, and
            // results that are neither success nor failure leave the state unchanged.
            coverRepository.getCover().collectLatest { result ->
                if (result is FetchResult.FetchSuccess) {
                    // Modules with an unrecognised template are not shown
                    val list = result
                        .data
                        .map { toModuleVo(it.toEpisode()) }
                        .filter { it.template != ContentCategory.Unknown }
                    // An empty result, including one where every module was Unknown, shows the
                    // NO_DATA error instead of an empty list.
                    if (list.isEmpty()) {
                        uiState.update {
                            it.copy(
                                errorState = ErrorScreenState(
                                    errorScreenType = CoverStatus.NO_DATA,
                                    isErrorActive = true,
                                ),
                            )
                        }
                    } else {
                        // The error is cleared in a separate update before the list is set, so
                        // collectors may briefly see the old list with no error.
                        uiState.update { it.copy(errorState = ErrorScreenState()) }
                        uiState.update {
                            it.copy(dordaNixList = adsManager.insertAds(list))
                        }
                    }
                } else if (result is FetchResult.FetchFailure) {
                    // On failure the previous list is kept and only the error state is replaced
                    // with the mapped reason.
                    val reason = ErrorMapper.toCoverStatus(result.error)
                    uiState.update {
                        it.copy(
                            errorState = ErrorScreenState(
                                errorScreenType = reason,
                                isErrorActive = true,
                            ),
                        )
                    }
                    Timber.tag("DordaNixViewModel").e(
                        "FetchDordaNixCover failed",
                    )
                }
            }
        }
    }

    fun playAudioFromModule(module: AudioItem) {
        // Runs on viewModelScope's default dispatcher rather than dispatchers.io, and playback
        // starts at once.
        viewModelScope.launch {
            val mediaItem = MediaItemUtils.resolveStream(module.toMediaItem(), "APP-EXAMPLE-ANDROID")
            uiMediaManager.play(
                streamedAudioList = listOf(mediaItem),
                playWhenReady = true,
            )
        }
    }
}
