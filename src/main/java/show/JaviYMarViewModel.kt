package show

import androidx.lifecycle.viewModelScope
import app.audio.AudioItem
import app.mapper.toModuleVo
import app.mapper2.toEpisode
import app.mapper2.toMediaItem
import app.model.ContentCategory
import app.model.CoverStatus
import app.ui.javiymar.state.JaviYMarState
import app.ui.state.ErrorScreenState
import dispatch.AppDispatchers
import errors.ErrorMapper
import result.FetchResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import media.MediaItemUtils
import player.UiMediaManager
import player.ui.BaseViewModel
import repository.CoverRepository

/**
 * The JaviYMar section: its cover's modules (unknown templates left out), NO_DATA when none is
 * left, or the error that stopped the fetch; the modules shown last stay under an error.
 */
class JaviYMarViewModel(
    private val coverRepository: CoverRepository,
    private val uiMediaManager: UiMediaManager,
    private val dispatchers: AppDispatchers,
) : BaseViewModel() {

    val uiState = MutableStateFlow(JaviYMarState())

    init {
        fetchJaviYMarCover()
    }

    fun fetchJaviYMarCover() {
        viewModelScope.launch(dispatchers.io) {
            coverRepository.getCover().collectLatest { result ->
                val error = when (result) {
                    is FetchResult.FetchSuccess -> {
                        val modules = result.data.map { toModuleVo(it.toEpisode()) }
                            .filter { it.template != ContentCategory.Unknown }
                        if (modules.isNotEmpty()) uiState.update { it.copy(modules = modules) }
                        if (modules.isEmpty()) ErrorScreenState(CoverStatus.NO_DATA, true) else ErrorScreenState()
                    }
                    is FetchResult.FetchFailure -> ErrorScreenState(ErrorMapper.toCoverStatus(result.error), true)
                }
                uiState.update { it.copy(errorState = error) }
            }
        }
    }

    fun playAudio(audio: AudioItem) {
        viewModelScope.launch {
            uiMediaManager.play(listOf(MediaItemUtils.resolveStream(audio.toMediaItem(), "APP-EXAMPLE-ANDROID")), true)
        }
    }
}
