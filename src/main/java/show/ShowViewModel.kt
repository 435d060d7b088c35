/*
 * Loads the cover feed from PlaybackRepository on the default dispatcher and publishes either
 * module items with ads inserted or an active error screen through uiState. Empty or all-unknown
 * results and failures show the error screen. Audio playback goes through PlayAudioCoroutine,
 * which reads uiMediaManager back from this view model.
 */
package show

import app.ads.AdsManager
import app.audio.AudioItem
import androidx.lifecycle.viewModelScope
import player.ui.BaseViewModel
import app.mapper.toModuleVo
import app.model.ContentCategory
import app.model.CoverStatus
import errors.ErrorMapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.mapper2.toEpisode
import timber.log.Timber
import player.UiMediaManager
import repository.PlaybackRepository
import result.FetchResult
import showstate.ShowState
import dispatch.AppDispatchers
import app.ui.state.ErrorScreenState

class ShowViewModel(
    private val playbackRepository: PlaybackRepository,
    val uiMediaManager: UiMediaManager,
    private val adsManager: AdsManager,
    private val dispatchers: AppDispatchers
) : BaseViewModel() {

    val uiState = MutableStateFlow(ShowState())
    /**
     * The fetch starts as soon as the view model is created; each further call to
     * fetchJaviYMarCover launches another collector.
     */
    init { fetchJaviYMarCover() }

    fun playAudio(audio: AudioItem) {
        viewModelScope.launch { PlayAudioCoroutine(this@ShowViewModel, audio)() }
    }

    fun fetchJaviYMarCover() {
        viewModelScope.launch(dispatchers.default) {
            // collectLatest cancels handling of an earlier emission when a newer one arrives;
            // FetchResult values other than success and failure leave the state unchanged.
            playbackRepository.getCover()
            .collectLatest {
                    if (it is FetchResult.FetchSuccess) {
                        val episodes =
                            it.data.map { toModuleVo(it.toEpisode()) }
                                .filter {
                                    // Items that map to ContentCategory.Unknown are dropped, so a
                                    // result made only of such items ends in the no-data screen.
                                    it.template != ContentCategory.Unknown
                                }
                        if (episodes.isNotEmpty()) {
                            // The error screen is cleared before the modules are replaced, in two
                            // separate updates.
                            uiState.update {
                                it.copy(
                                    errorScreen = ErrorScreenState(
                                        isErrorActive = false
                                    )
                                )
                            }
                            uiState.update {
                                it.copy(
                                    modules = adsManager.insertAds(episodes)
                                )
                            }
                        } else {
                            // Only the error screen changes here and in the failure branch, so
                            // modules from an earlier success stay in the state.
                            uiState.update {
                                it.copy(
                                    errorScreen = ErrorScreenState(
                                        errorScreenType = CoverStatus.NO_DATA,
                                        isErrorActive = true
                                    )
                                )
                            }

                        }
                    }
                    else if (it is FetchResult.FetchFailure) {
                        // The failure is turned into a CoverStatus that selects which error screen
                        // is shown.
                        val error = ErrorMapper.toCoverStatus(it.error)
                        uiState.update {
                            it.copy(
                                errorScreen = ErrorScreenState(
                                    errorScreenType = error,
                                    isErrorActive = true
                                )
                            )
                        }
                        Timber.tag("RacViewModel").e("FetchRacCover failed")
                    }

            }
        }
    }
}
