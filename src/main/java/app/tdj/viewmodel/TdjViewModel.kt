/*
 * Loads cover modules once, when the view model is created, and publishes either the modules or an
 * error into one state flow. A coroutine on the io dispatcher collects the repository's fetch
 * flow. A success replaces the module list and clears the error. A failure or an empty result only
 * sets an error state and leaves the previous list as it was.
 */
package app.tdj.viewmodel

import androidx.lifecycle.viewModelScope
import app.ads.AdsManager
import dispatch.AppDispatchers
import errors.ErrorMapper
import app.mapper2.toEpisode
import app.model.ContentCategory
import app.model.CoverStatus
import app.cover.CoverSource
import app.mapper.toModuleVo
import result.FetchResult
import app.tdj.TdjUiState
import app.vo.ModuleVo
import app.ui.state.ErrorScreenState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import player.UiMediaManager
import player.ui.BaseViewModel
import timber.log.Timber

class TdjViewModel(
    tdjRepository: CoverSource,
    val uiMediaManager: UiMediaManager,
    val adsManager: AdsManager,
    val dispatchers: AppDispatchers
) : BaseViewModel() {

    val tdjRepository: CoverSource = tdjRepository

    /**
     * Holds the module list and the error state together. Each change goes through update, so
     * every write is a copy of the latest value.
     */
    val uiState: MutableStateFlow<TdjUiState> = MutableStateFlow(TdjUiState())

    init {
        viewModelScope.launch(dispatchers.io) {
            tdjRepository.fetchCover().collect {
                when (it) {
                    is FetchResult.FetchSuccess -> {
                        // Items that map to an Unknown template are dropped. For example, if three
                        // items come back and all three are Unknown, the list is empty, takeIf
                        // returns null and the elvis branch sets the NO_DATA error.
                        it.data
                            .map { toModuleVo(it.toEpisode()) }
                            .filter { it.template != ContentCategory.Unknown }
                            .takeIf(List<ModuleVo>::isNotEmpty)
                            ?.run {
                                // These are two separate updates, so a collector can briefly see
                                // the cleared error while the old list is still in place.
                                uiState.update {
                                    it.copy(errorState = ErrorScreenState())
                                }
                                uiState.update {
                                    // Modules go through insertAds before they are stored.
                                    it.copy(tdjModulesList = adsManager.insertAds(this))
                                }
                            } ?: uiState.update {
                            it.copy(errorState = ErrorScreenState(CoverStatus.NO_DATA, true))
                        }
                    }

                    is FetchResult.FetchFailure -> {
                        // The failure is mapped to a cover status and shown with the same true
                        // flag as the empty case. Only a fixed message is logged.
                        val result = ErrorMapper.toCoverStatus(it.error)
                        uiState.update {
                            it.copy(errorState = ErrorScreenState(result, true))
                        }
                        Timber.tag("TdjViewModel").e("FetchTdjScreen failed")
                    }
                }

            }
        }
    }

}
