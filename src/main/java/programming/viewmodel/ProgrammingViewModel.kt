/*
 * Holds the schedule screen state for one day and ties it to the shared media player. Loading runs
 * on the IO dispatcher: repository results are either flattened into one list of programmes and
 * sub-programmes or turned into error info and a cover status, and each change goes into uiState.
 * The ViewModel registers itself with the media manager, to hear about controller changes, and
 * with the current controller, to hear title and playing-state changes; onCleared undoes both.
 * Playing a programme rebuilds a ProgramBo from the list entry and hands a one-item playlist to
 * the media manager.
 */
package programming.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import app.data.program.ProgramVo
import app.mapper.currentMinuteOfDay
import app.mapper.dayName
import app.player.m3u.toMediaItem
import app.programming.state.ProgrammingScreenState
import dispatch.AppDispatchers
import errors.ErrorMapper
import coroutine.CoroutineResultHelper
import media.MediaItemUtils
import result.FetchResult
import program.ProgramBo
import streaming.StreamSource
import app.ui.state.ErrorScreenState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import player.UiMediaManager
import player.ui.BaseViewModel
import timber.log.Timber

class ProgrammingViewModel(
    val uiMediaManager: UiMediaManager,
    private val programmingRepository: ProgrammingRepository,
    private val dispatchers: AppDispatchers,
) : BaseViewModel(), Player.Listener, PlayerChangeListener {
    
    val uiState = MutableStateFlow(ProgrammingScreenState())
    
    init {
        // Registers with the current controller and copies its title and playing flag first, so
        // the screen reflects playback already in progress before any callback arrives.
        syncMediaState()
        // Lets onPlayerChanged re-run the sync when the manager's controller changes, so player
        // callbacks follow the new controller.
        uiMediaManager.addListener(this)
        // The first load uses the day index already held in the default state.
        fetchProgrammingByDay(dayName(uiState.value.currentDayIndex))
    }
    
    fun fetchProgrammingByDay(dia: String) {
        // Runs on the IO dispatcher; MutableStateFlow.update applies each change atomically, so
        // updates from this thread are not lost against main-thread player callbacks.
        viewModelScope.launch(dispatchers.io) {
            uiState.update {
                it.copy(refreshing = true)
            }
            // collectLatest cancels handling of an earlier result if the repository emits a newer
            // one before that handling finishes.
            programmingRepository.fetchProgramming(dia).collectLatest { programWrapper ->
                when (programWrapper) {
                    is FetchResult.FetchSuccess -> {
                        // Each programme is followed directly by its sub-programmes, which are
                        // flagged with isSubProgram; for P1 with sub-programmes A and B, then P2,
                        // the list becomes P1, A, B, P2.
                        val programs = mutableListOf<ProgramVo>()
                        programWrapper.data.forEach { programData ->
                            programs.add(
                                ProgramVo(
                                    from = programData.from,
                                    to = programData.to,
                                    title = programData.title,
                                    image = programData.image,
                                    trackUrl = programData.track?.url ?: "",
                                    audioType = programData.track?.type ?: "",
                                    isSubProgram = false,
                                    head = programData.head,
                                    lead = programData.lead,
                                    horario = programData.horario,
                                    priority = programData.priority,
                                ),
                            )
                            programData.subPrograms.forEach { subprogramData ->
                                programs.add(
                                    ProgramVo(
                                        from = subprogramData.from,
                                        to = subprogramData.to,
                                        title = subprogramData.title,
                                        image = subprogramData.image,
                                        trackUrl = subprogramData.track?.url ?: "",
                                        audioType = subprogramData.track?.type ?: "",
                                        isSubProgram = true,
                                        head = subprogramData.head,
                                        lead = subprogramData.lead,
                                        horario = subprogramData.horario,
                                        priority = subprogramData.priority,
                                    ),
                                )
                            }
                        }
                        uiState.update {
                            it.copy(programs = programs)
                        }
                        // Clears refreshing and resets the error screen only once the new list has
                        // been stored.
                        uiState.update {
                            it.copy(refreshing = false, errorState = ErrorScreenState())
                        }
                    }
                    
                    is FetchResult.FetchFailure -> {
                        Timber.tag("Programming").e(programWrapper.error.message)
                        // On failure the previously loaded programmes stay in the state; only the
                        // error info, the cover status and the refreshing flag change.
                        uiState.update {
                            it.copy(error = CoroutineResultHelper.toErrorInfo(programWrapper.error))
                        }
                        val status = ErrorMapper.toCoverStatus(programWrapper.error)
                        uiState.update {
                            it.copy(refreshing = false, errorState = ErrorScreenState(status, true))
                        }
                    }
                }
            }
        }
    }
    
    /** How far the programme has run today, 0 before it starts and 1 once it ends. */
    fun getProgress(program: ProgramVo): Float =
        if (program.to <= program.from) 0f
        else ((currentMinuteOfDay() - program.from).toFloat() / (program.to - program.from)).coerceIn(0f, 1f)

    fun playProgram(programVo: ProgramVo) {
        // Launched in viewModelScope without a dispatcher, so it runs on the main dispatcher and
        // is cancelled with the ViewModel.
        viewModelScope.launch {
            val streamSource = StreamSource(
                type = programVo.audioType ?: "",
                url = programVo.trackUrl ?: "",
            )
            // Rebuilds the business model from the list entry with no sub-programmes, an empty
            // platform and directo set to true, so one programme becomes one playable item.
            val programBo = ProgramBo(
                from = programVo.from,
                to = programVo.to,
                title = programVo.title,
                lead = programVo.lead,
                horario = programVo.horario,
                platform = "",
                image = programVo.image,
                head = programVo.head,
                track = streamSource,
                priority = programVo.priority,
                subPrograms = emptyList(),
                directo = true,
            )
            val mediaItem = MediaItemUtils.resolveStream(programBo.toMediaItem(), "APP-SAMPLE-ANDROID")
            val playlist = listOf(mediaItem)
            
            uiMediaManager.play(playlist, true)
        }
    }
    
    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        uiState.update {
            it.copy(playingProgramTitle = mediaMetadata.title?.toString())
        }
    }
    
    override fun onPlayerChanged() {
        syncMediaState()
    }
    
    override fun onCleared() {
        uiMediaManager.removeListener(listener = this)
        // Both registrations made in init and syncMediaState are removed, so neither the manager
        // nor the controller keeps calling this cleared ViewModel.
        uiMediaManager.getMediaController()?.removeListener(this)
        super.onCleared()
    }
    
    /**
     * A new PauseMediaAction is built and invoked on each call.
     */
    fun pause() = PauseMediaAction(this)()

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        uiState.update {
            it.copy(isPlaying = isPlaying)
        }
    }
    
    private fun syncMediaState() {
        // When there is no controller, neither step runs and the title and playing flag keep their
        // previous values.
        uiMediaManager.getMediaController()?.addListener(this)
        uiMediaManager.getMediaController()?.let { mediaController ->
            uiState.update {
                it.copy(
                    playingProgramTitle = mediaController.currentMediaItem?.mediaMetadata?.title?.toString(),
                    isPlaying = mediaController.isPlaying,
                )
            }
        }
    }
}
