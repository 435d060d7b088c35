/*
 * Loads a cover of episodes from the remote source and exposes it to the screen as an
 * ObtaZaUiState flow. Construction starts the first fetch. Each successful emission is mapped
 * episode by episode into ModuleVo items, stripped of Unknown templates and passed through the ads
 * manager before it replaces the list. Empty results and failures only set an error state and
 * leave the existing list in place. The media manager is internal so the playback extension in
 * this package can reach it.
 */
package renronia

import androidx.lifecycle.viewModelScope
import app.mapper2.toEpisode
import app.ui.state.ErrorScreenState
import errors.ErrorMapper
import app.vo.ModuleVo
import obtaza.ObtaZaUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.model.ContentCategory
import app.model.CoverStatus
import result.FetchResult
import player.UiMediaManager
import player.ui.BaseViewModel
import app.ads.AdsManager
import dispatch.AppDispatchers
import datasource.CoverRemoteDataSource
import timber.log.Timber
import app.mapper.toModuleVo

class ObtaZaViewModel(
    private val dispatchers: AppDispatchers,
    internal val uiMediaManager: UiMediaManager,
    private val adsManager: AdsManager,
    private val remoteSource: CoverRemoteDataSource,

    ) : BaseViewModel() {

    val uiState: MutableStateFlow<ObtaZaUiState> =
        MutableStateFlow(ObtaZaUiState())

    init {
        fetchObtaZaCover()
    }

    /** Fetches the cover again, as at construction. */
    fun fetchObtaZaCover() {
        // Runs on the io dispatcher within viewModelScope, so the collection ends when the view
        // model is cleared. Each call starts its own collection.
        viewModelScope.launch(dispatchers.io) {

            // collectLatest cancels work on an older result when a newer one arrives, so only the
            // latest emission finishes updating the state.
            remoteSource.getCover().collectLatest { result ->
                when (result) {
                    is FetchResult.FetchSuccess -> {
                        val obtaZaItemListVo: List<ModuleVo> =
                            result.data.map { episodePojo ->
                                val episode = episodePojo.toEpisode()
                                toModuleVo(episode)
                 }
                        // If every mapped item has an Unknown template, the filtered list is empty
                        // and the branch below reports NO_DATA.
                        val filteredList: List<ModuleVo> =
                            obtaZaItemListVo.filter { it.template != ContentCategory.Unknown }

                        if (filteredList.isNotEmpty()) {
                            // The error is cleared in a separate update before the list is set, so
                            // a collector may briefly observe the cleared error together with the
                            // previous list.
                            uiState.update {
                                it.copy(
                                    errorState = ErrorScreenState()
                                )
                            }
                            uiState.update {
                                it.copy(
                                    obtaZaList = adsManager.insertAds(filteredList),
                                )
                            }

                        } else {
                            // obtaZaList is left unchanged, so previously loaded items remain
                            // alongside the error view.
                            uiState.update {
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
                        // The failure's error is translated into a CoverStatus for the error
                        // screen state. As in the empty case, the list is not touched.
                        val coverStatus = ErrorMapper.toCoverStatus(result.error)
                        uiState.update {
                            it.copy(
                                errorState = ErrorScreenState(
                                    errorScreenType = coverStatus,
                                    isErrorActive = true
                                )
                            )
                        }
                        Timber.tag(TAG).e("FetchObtaZaCover failed")
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "ObtaZaViewModel"
    }
}
