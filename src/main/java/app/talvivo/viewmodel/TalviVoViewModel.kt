/*
 * Builds the screen state for a module list from a cover flow requested once when the view model
 * is created. The init block collects that flow on the io dispatcher. Each success publishes a
 * mapped, filtered list with ads inserted and the error cleared, or a no-data error when nothing
 * is left. Each failure publishes an error status mapped from it, and other result kinds leave the
 * state unchanged.
 */
package app.talvivo.viewmodel

import kotlinx.coroutines.flow.MutableStateFlow
import feature.rac.viewmodel.RacRepository
import errors.ErrorMapper
import app.model.CoverStatus
import app.model.ContentCategory
import result.FetchResult
import dispatch.AppDispatchers
import androidx.lifecycle.viewModelScope
import app.ads.AdsManager
import app.mapper2.toEpisode
import app.mapper.toModuleVo
import app.newsletter.TalviVoUiState
import app.ui.state.ErrorScreenState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import player.UiMediaManager
import player.ui.BaseViewModel
import timber.log.Timber

class TalviVoViewModel(
    val coverUseCase: RacRepository,
    val uiMediaManager: UiMediaManager,
    val adsManager: AdsManager,
    val dispatchers: AppDispatchers,
) : BaseViewModel() {
    /**
     * Written only through update, which applies each change as an atomic read-modify-write on the
     * current state.
     */
    val _uiState = MutableStateFlow(TalviVoUiState())

    init {
        viewModelScope.launch(dispatchers.io) {
            val cover = coverUseCase.fetchRacCover()
            // collectLatest cancels handling of a previous emission if a newer result arrives
            // before it finishes.
            cover.collectLatest {
                when (it) {
                    is FetchResult.FetchSuccess -> {
                        // Modules whose template is Unknown are dropped before the empty check, so
                        // a cover holding only unknown modules counts as no data.
                        val newsletterList = it.data
                            .map { module -> toModuleVo(module.toEpisode()) }
                            .filter { module -> module.template != ContentCategory.Unknown }

                        if (newsletterList.isEmpty()) {
                            _uiState.update { state ->
                                state.copy(
                                    errorState = ErrorScreenState(
                                        errorScreenType = CoverStatus.NO_DATA,
                                        isErrorActive = true,
                                    ),
                                )
                            }
                        } else {
                            // The error is cleared in its own update before the list is set, so a
                            // collector may briefly see no error alongside the previous list.
                            _uiState.update { state ->
                                state.copy(
                                    errorState = ErrorScreenState(),
                                )
                            }
                            _uiState.update { state ->
                                state.copy(newsletterList = adsManager.insertAds(newsletterList))
                            }
                        }
                    }

                    is FetchResult.FetchFailure -> {
                        val errorStatus = ErrorMapper.toCoverStatus(it.error)
                        _uiState.update { state ->
                            state.copy(
                                errorState = ErrorScreenState(
                                    errorScreenType = errorStatus,
                                    isErrorActive = true,
                                ),
                            )
                        }
                        Timber.tag("TalviVoViewmodel").e("FetchRacCover failed")
                    }

                    else -> Unit
                }
            }
        }
    }

}
