/*
 * Backs a news screen whose section, id, name and url come from JSON arguments in the saved state.
 * Init decodes those arguments with Moshi and, only when some are present, loads news for the
 * section on the IO dispatcher. Each fetched item is mapped to an episode and then to a module,
 * modules with an unknown template are dropped, and the remaining modules or an error cover status
 * go into uiState. Playing a module's audio resolves its stream and hands a one-item playlist to
 * the media manager.
 */
package quarifen.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.mapper2.toEpisode
import app.mapper2.toMediaItem
import app.ui.state.ErrorScreenState
import app.mapper.toModuleVo
import com.squareup.moshi.Moshi
import es.raltalix.project.android.navigation.argument.QuariFenArguments
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.audio.AudioItem
import player.UiMediaManager
import media.MediaItemUtils
import dispatch.AppDispatchers
import errors.ErrorMapper
import result.FetchResult
import app.model.ContentCategory
import app.model.CoverStatus
import app.vo.ModuleVo
import player.ui.BaseViewModel
import timber.log.Timber

class QuariFenViewModel(
    savedStateHandle: SavedStateHandle,
    private val newsRepository: NewsRepository,
    private val uiMediaManager: UiMediaManager,
    val dispatchers: AppDispatchers,
) : BaseViewModel() {

    val uiState = MutableStateFlow(ProgrammingUiState())

    init {
        // A missing key gives an empty string, so nothing is decoded, no fetch starts and the
        // state keeps its defaults.
        val quariFenInfo: String = savedStateHandle["front_pages_args"] ?: ""
        if (quariFenInfo.isNotEmpty()) {
            val arguments = Moshi.Builder().build()
                .adapter(QuariFenArguments::class.java)
                .fromJson(quariFenInfo) ?: QuariFenArguments()
            uiState.update {
                it.copy(id = arguments.id, name = arguments.name, url = arguments.url, section = arguments.section)
            }

            fetchNews()
        }
    }

    fun fetchNews() {
        viewModelScope.launch(dispatchers.io) {
            // The section is read when the coroutine starts, so calling fetchNews again after a
            // state change uses the new section.
            val newsFlow = newsRepository.fetchNews(uiState.value.section)
            newsFlow.collectLatest { result ->
                when (result) {
                    is FetchResult.FetchSuccess -> {
                        // Modules whose template is not known are left out
                        val modules: List<ModuleVo> = result.data
                            .map { toModuleVo(it.toEpisode()) }
                            .filter { module -> module.template != ContentCategory.Unknown }
                        // If every module is dropped, for example three items that all have an
                        // unknown template, NO_DATA is shown and any earlier news stays in the
                        // state.
                        if (modules.isNotEmpty()) {
                            uiState.update {
                                it.copy(errorState = ErrorScreenState())
                            }
                            uiState.update {
                                it.copy(news = modules)
                            }
                        } else {
                            setError(CoverStatus.NO_DATA)
                        }
                    }

                    is FetchResult.FetchFailure -> {
                        // Only a fixed message is logged; the error itself is used only to pick
                        // the cover status.
                        Timber.tag("QuariFenViewModel").e("FetchNewsFailed")
                        val coverStatus = ErrorMapper.toCoverStatus(result.error)
                        setError(coverStatus)
                    }
                }
            }
        }
    }

    fun playAudioFromModule(audioItem: AudioItem) {
        // Runs on the main dispatcher of viewModelScope and is cancelled together with the
        // ViewModel.
        viewModelScope.launch {
            val mediaItem = audioItem.toMediaItem()
            val resolvedItem = MediaItemUtils.resolveStream(mediaItem, "APP-SAMPLE-ANDROID")
            val playlist = listOf(resolvedItem)
            uiMediaManager.play(playlist, true)
        }
    }

    /**
     * Changes only the error screen, so any news already shown stays in the state.
     */
    private fun setError(coverStatus: CoverStatus) {
        uiState.update {
            it.copy(errorState = ErrorScreenState(coverStatus, true))
        }
    }
}
