/*
 * Loads a list of cover content when the view model is created and turns each fetch result into
 * screen state, and plays a single audio item on request. The init block collects the cover flow
 * on the io dispatcher. A success result is mapped to modules, filtered, and published with ads
 * inserted, or reported as a NO_DATA error when nothing survives the filter. A failure result is
 * mapped to an error status. Playback is separate: an audio item becomes a media item, its stream
 * is resolved, and the one-item list is handed to the media manager.
 */
package app.gartalix

import androidx.lifecycle.viewModelScope
import app.ads.AdsManager
import app.cover.CoverSource
import dispatch.AppDispatchers
import result.FetchResult
import app.mapper2.toEpisode
import app.mapper2.toMediaItem
import media.MediaItemUtils
import app.model.ContentCategory
import app.model.CoverStatus
import app.quanero.FendenixMotelUiState
import app.ui.state.ErrorScreenState
import errors.ErrorMapper
import app.mapper.toModuleVo
import app.audio.AudioItem
import app.vo.ModuleVo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import player.UiMediaManager
import player.ui.BaseViewModel
import timber.log.Timber

class FendenixMotelViewModel(

    private val dispatchers: AppDispatchers,
    private val uiMediaManager: UiMediaManager,
    private val adsManager: AdsManager,
    coverSourceImpl: CoverSource

) : BaseViewModel() {

    private val coverSource: CoverSource = coverSourceImpl

    /**
     * Holds both the content list and the error screen state, and each emission from the cover
     * flow overwrites the parts it touches.
     */
    val uiState = MutableStateFlow(FendenixMotelUiState())

    init {
        viewModelScope.launch (dispatchers.io) {
            coverSource.fetchCover().collect { result ->

                    if (result is FetchResult.FetchSuccess) {

                        // Each fetched item goes through toEpisode and then toModuleVo, and
                        // modules whose template is Unknown are dropped; for example, three items
                        // where one maps to Unknown leave two modules.
                        val fendenixMotelContents: List<ModuleVo> =
                            result.data.map {
                                toModuleVo(it.toEpisode())
                            }.filterNot {
                                it.template == ContentCategory.Unknown
                            }

                        if (fendenixMotelContents.isNotEmpty()) {

                            // The reset and the new list are two separate updates, so a collector
                            // may briefly see the default error state together with the old list.
                            uiState.update { it.copy(errorState = ErrorScreenState()) }
                            uiState.update {
                                it.copy(
                                    fendenixMotelList = adsManager.insertAds(fendenixMotelContents)
                                )
                            }
                        } else {
                            // This branch covers both an empty response and one where every module
                            // was Unknown; only errorState is replaced, so any earlier list stays
                            // in state.
                            uiState.update {
                                it.copy(
                                    errorState =
                                        ErrorScreenState(
                                            errorScreenType = CoverStatus.NO_DATA,
                                            isErrorActive = true
                                        )
                                )
                            }
                        }
                    } else if (result is FetchResult.FetchFailure) {

                        // A failure also leaves fendenixMotelList as it was and only sets the
                        // error state.
                        val errorStatus = ErrorMapper.toCoverStatus(result.error)
                        uiState.update {
                            it.copy(
                                errorState = ErrorScreenState(errorScreenType = errorStatus, isErrorActive = true)
                            )
                        }
                        Timber.tag("FendenixMotelViewModel")
                            .e("FetchFendenixMotelCover failed")
                    }
            }
        }
    }

    fun playAudioFromModule(module: AudioItem) {

        // Runs on viewModelScope's default dispatcher, not on dispatchers.io.
        viewModelScope.launch {
            val item = module.toMediaItem()

            val finalItems =
                listOf(
                    MediaItemUtils.resolveStream(
                        item = item,
                        source = "APP-EXAMPLE-ANDROID"
                    )
                )
            uiMediaManager.play(finalItems, true)
        }
    }
}
