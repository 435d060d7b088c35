package app.programdetail

import androidx.lifecycle.viewModelScope
import app.audio.AudioItem
import app.mapper2.toMediaItem
import app.ui.program.state.ProgramDetailState
import app.vo.ModuleVo
import dispatch.AppDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import media.MediaItemUtils.resolveStream
import player.UiMediaManager
import player.ui.BaseViewModel

/** Narrows a programme's items to the ones its page shows. */
fun interface TabItemFilter {
    fun filter(items: List<ModuleVo>): List<ModuleVo>
}

/**
 * A programme's detail page: the header and its module sections (complete hours, monologue, news),
 * each fetched on its own and written into state by its Fetch*Action.
 */
class ProgramDetailViewModel(
    private val repository: ProgramDetailRepository,
    private val uiMediaManager: UiMediaManager,
    private val dispatchers: AppDispatchers,
    private val programId: Long,
) : BaseViewModel() {

    @JvmField
    val state = MutableStateFlow(ProgramDetailState())
    val uiState: StateFlow<ProgramDetailState> get() = state

    /** Every item is shown. */
    @JvmField
    val tabItemFilter = TabItemFilter { it }

    init {
        refresh()
    }

    /** Fetches the header and each module section again, side by side. */
    fun refresh() {
        viewModelScope.launch(dispatchers.io) {
            launch { fetchProgramDetailHeader(this@ProgramDetailViewModel, programId) }
            launch { fetchProgramDetailHourList(this@ProgramDetailViewModel, programId) }
            launch { fetchProgramDetailMonologue(this@ProgramDetailViewModel, programId) }
            launch { fetchProgramDetailNewsList(this@ProgramDetailViewModel, programId) }
        }
    }

    fun onAudioClick(audioItem: AudioItem) {
        viewModelScope.launch {
            uiMediaManager.play(listOf(resolveStream(audioItem.toMediaItem(), "APP-EXAMPLE-ANDROID")), true)
        }
    }

    companion object {
        @JvmStatic
        suspend fun fetchProgramDetailHeader(viewModel: ProgramDetailViewModel, id: Long) =
            viewModel.repository.fetchProgramDetailHeader(id).collectWith(FetchProgramDetailHeaderAction(viewModel, null))

        @JvmStatic
        suspend fun fetchProgramDetailHourList(viewModel: ProgramDetailViewModel, id: Long) =
            viewModel.repository.fetchProgramDetailModules(id).collectWith(FetchProgramDetailHourListAction(viewModel, null))

        @JvmStatic
        suspend fun fetchProgramDetailMonologue(viewModel: ProgramDetailViewModel, id: Long) =
            viewModel.repository.fetchProgramDetailModules(id).collectWith(FetchProgramDetailMonologueAction(viewModel, null))

        @JvmStatic
        suspend fun fetchProgramDetailNewsList(viewModel: ProgramDetailViewModel, id: Long) =
            viewModel.repository.fetchProgramDetailModules(id).collectWith(FetchProgramDetailNewsListAction(viewModel, null))

        /** Hands each result to a Fetch*Action, a suspend lambda in its compiled form. */
        private suspend fun <T> Flow<T>.collectWith(action: (T, Continuation<Any?>) -> Any?) =
            collect { result -> suspendCoroutineUninterceptedOrReturn<Any?> { action(result, it) } }
    }
}
