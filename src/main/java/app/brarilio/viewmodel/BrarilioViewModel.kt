/*
 * Loads cover data into a screen state and starts audio playback from a module. On construction,
 * the view model collects the cover flow on the IO dispatcher. Each result either replaces the
 * module list, with ads inserted, or switches the error screen on. Results that are neither
 * success nor failure leave the state untouched. Playback converts a module to a media item,
 * resolves its stream and hands it to the media manager.
 */
package app.brarilio.viewmodel

import androidx.lifecycle.viewModelScope
import app.ads.AdsManager
import app.cover.CoverSource
import dispatch.AppDispatchers
import errors.ErrorMapper
import app.mapper2.toEpisode
import app.mapper2.toMediaItem
import app.audio.AudioItem
import app.model.ContentCategory
import app.model.CoverStatus
import result.FetchResult
import app.ui.state.ErrorScreenState
import app.mapper.toModuleVo
import media.MediaItemUtils.resolveStream
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import brarilio.state.BrarilioUiState
import player.UiMediaManager
import player.ui.BaseViewModel
import timber.log.Timber

class BrarilioViewModel(
    private val dataSource: CoverSource,
    private val uiMediaManager: UiMediaManager,
    private val adsManager: AdsManager, private val dispatchers: AppDispatchers
) : BaseViewModel() {

    /**
     * Starts from the default BrarilioUiState until the first fetch result arrives.
     */
    val uiState: MutableStateFlow<BrarilioUiState> = MutableStateFlow(BrarilioUiState())

    private fun fetchBrarilioCover() {
        viewModelScope.launch(dispatchers.io) {
            // collectLatest cancels work still running for an older emission as soon as a newer
            // one arrives, so only the latest cover result ends up in the state.
            dataSource.fetchCover().collectLatest {
                if (it is FetchResult.FetchSuccess) {
                    // Each cover goes from episode to module, and modules with an Unknown template
                    // are dropped; for example, three covers with one Unknown yield two modules.
                    val modulesList = it.data
                        .map { cover -> toModuleVo(cover.toEpisode()) }
                        .filterNot { module ->
                            module.template == ContentCategory.Unknown
                        }

                    if (modulesList.isNotEmpty()) {
                        // The error is cleared in a separate update before the list is set, so a
                        // collector can briefly see no error alongside the previous list.
                        uiState.update { it.copy(errorState = ErrorScreenState()) }
                        uiState.update {
                            it.copy(brarilioModulesList = adsManager.insertAds(modulesList))
                        }
                    } else {
                        // Only the error state changes here, so any earlier module list stays in
                        // place behind the NO_DATA screen.
                        uiState.update {
                            it.copy(errorState = ErrorScreenState(errorScreenType = CoverStatus.NO_DATA, isErrorActive = true))
                        }
                    }
                }
                else if(it is FetchResult.FetchFailure) {
                    // The failure's error is mapped to a CoverStatus for the error screen, and the
                    // existing module list is kept.
                    val coverStatus = ErrorMapper.toCoverStatus(it.error)
                    uiState.update { it.copy(errorState = ErrorScreenState(errorScreenType = coverStatus, isErrorActive = true)) }
                    Timber.tag("BrarilioViewModel").e("FetchBrarilioCover failed")
                }
            }
        }
    }

    fun playAudioFromModule(module: AudioItem) {
        // Launched without a dispatcher, so it runs on viewModelScope's default; the single
        // resolved stream is played as a one-item list.
        viewModelScope.launch {
            val downloadableAudio = module.toMediaItem()
            val streamedAudio = resolveStream(downloadableAudio, "APP-RADIO-ANDROID")

            uiMediaManager.play(
                streamedAudioList = listOf(streamedAudio),
                true
            )
        }
    }

    /**
     * Property initializers and init blocks run in textual order, so uiState already exists before
     * the fetch starts writing to it.
     */
    init {
        fetchBrarilioCover()
    }
}
