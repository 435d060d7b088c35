/*
 * Holds immutable state for a program listing, with defaults for an empty, idle, error-free
 * screen.
 */
package app.programming.state

import app.data.program.ProgramVo
import app.ui.state.ErrorScreenState
import app.mapper.currentDayIndex
import errors.ErrorInfo

/**
 * currentDayIndex() runs again for each instance built without that argument.
 */
data class ProgrammingScreenState(
    val programs: List<ProgramVo> = emptyList(),
    val playingProgramTitle: String? = "",
    val refreshing: Boolean = false,
    val isPlaying: Boolean = false,
    val currentDayIndex: Int = currentDayIndex(),
    val error: ErrorInfo? = null,
    val errorState: ErrorScreenState = ErrorScreenState()
)
