/*
 * Loads a cover list for the screen and starts playback of a chosen item. On construction it
 * collects the repository's cover flow on the IO dispatcher. Each success is mapped to module
 * items, filtered, then either stored with ads inserted or turned into a no-data error. Each
 * failure is mapped to an error status. The UI reads uiState only, while playAudioFromModule
 * resolves a stream and hands it to the media manager.
 */
package feature.dorreno.viewmodel

import androidx.lifecycle.viewModelScope
import app.ads.AdsManager
import media.MediaItemUtils
import app.mapper2.toEpisode
import app.mapper2.toMediaItem
import app.audio.AudioItem
import app.model.ContentCategory
import app.model.CoverStatus
import repository.CoverRepository
import result.FetchResult
import app.ui.state.ErrorScreenState
import errors.ErrorMapper
import app.mapper.toModuleVo
import dispatch.AppDispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import dorreno.DorreNoUiState
import player.UiMediaManager
import player.ui.BaseViewModel
import timber.log.Timber

class DorreNoViewModel (
    private val coverRepository: CoverRepository,
    private val uiMediaManager: UiMediaManager,
    private val adsManager: AdsManager,
    private val dispatchers: AppDispatchers

    ) : BaseViewModel() {

    private val _uiState = MutableStateFlow(DorreNoUiState())
    /**
     * Exposes the same mutable flow typed as read-only, so only this class can change the state.
     */
    val uiState: StateFlow<DorreNoUiState> get() = _uiState

    init {
        viewModelScope.launch(dispatchers.io) {
            // collectLatest cancels work on an older result when a newer one is emitted, so only
            // the newest result finishes updating state.
            coverRepository.getCover().collectLatest { result ->
                when (result) {
                    is FetchResult.FetchSuccess -> {
                        val rawList = result.data

                        // Items of unknown type are not shown
                        val list = rawList
                            .map { toModuleVo(it.toEpisode()) }
                            .filter { it.template != ContentCategory.Unknown }
                            .ifEmpty { null }

                        // ifEmpty turns an empty filtered list into null, so a result whose items
                        // all map to Unknown is shown as NO_DATA, just like an empty response.
                        if (list != null) {
                            _uiState.update { it.copy(errorState = ErrorScreenState(isErrorActive = false)) }
                            // Ads go into the already filtered list, so insertAds never receives
                            // Unknown-template items.
                            _uiState.update { it.copy(dorreNoList = adsManager.insertAds(list)) }
                        }else{
                            _uiState.update { it.copy(errorState = ErrorScreenState(CoverStatus.NO_DATA, true)) }
                        }
                    }
                    is FetchResult.FetchFailure -> {
                        val errorType = ErrorMapper.toCoverStatus(result.error)
                        // Only errorState changes here; copy keeps any earlier dorreNoList in the
                        // state.
                        _uiState.update { it.copy(errorState = ErrorScreenState(errorType,true)) }
                        Timber.tag("DorreNoViewModel").e("FetchMateoYAndreCover failed")
                    }
                }
            }
        }
    }

    fun playAudioFromModule(audio: AudioItem) {
        viewModelScope.launch {
            // Runs on the scope's default dispatcher rather than dispatchers.io.
            val mediaItem = MediaItemUtils.resolveStream(audio.toMediaItem(), "APP-COPE-ANDROID")
            // The resolved item is wrapped in a one-element list for the media manager.
            uiMediaManager.play(listOf(mediaItem), true)
        }
    }
}
