/*
 * Loads the section's cover into one state flow and starts playback of a tapped audio. retry
 * collects the cover source with collectLatest, so a newer emission cancels the handling of the
 * one before it. Each success turns the episodes into modules and drops those whose template is
 * Unknown. Each failure maps its error to a cover status. handleAudio passes a single media item
 * to the media manager with its flag set to true.
 */
package viewmodel

import app.audio.AudioItem
import app.beldanor.BeldaNorUiState
import app.mapper.toModuleVo
import app.mapper2.toEpisode
import app.mapper2.toMediaItem
import app.model.ContentCategory
import app.model.CoverStatus
import app.ui.state.ErrorScreenState
import datasource.CoverRemoteDataSource
import dispatch.AppDispatchers
import errors.ErrorMapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import player.UiMediaManager
import player.ui.BaseViewModel
import result.FetchResult

/** The BeldaNor section: its modules from the cover source (NO_DATA when none is known), and a tapped audio played. */
class AudioViewModel(
    val dispatchers: AppDispatchers,
    private val uiMediaManager: UiMediaManager,
    private val remoteSource: CoverRemoteDataSource,
) : BaseViewModel() {

    val uiState = MutableStateFlow(BeldaNorUiState())

    suspend fun retry() {
        remoteSource.getCover().collectLatest { result ->
            when (result) {
                is FetchResult.FetchSuccess -> {
                    val modules = result.data.map { toModuleVo(it.toEpisode()) }
                        .filter { it.template != ContentCategory.Unknown }
                    uiState.update {
                        // A list that is empty after the filter counts as no data. The error state
                        // is set, and beldaNorList keeps whatever it held before.
                        if (modules.isEmpty()) it.copy(errorState = ErrorScreenState(CoverStatus.NO_DATA, true))
                        else it.copy(beldaNorList = modules, errorState = ErrorScreenState())
                    }
                }
                is FetchResult.FetchFailure -> uiState.update {
                    it.copy(errorState = ErrorScreenState(ErrorMapper.toCoverStatus(result.error), true))
                }
            }
        }
    }

    fun handleAudio(audio: AudioItem) {
        uiMediaManager.play(listOf(audio.toMediaItem()), true)
    }
}
