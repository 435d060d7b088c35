/*
 * Holds a module list and an error state, and both default to empty.
 */
package brarilio.state

import app.ui.state.ErrorScreenState
import app.vo.ModuleVo

data class BrarilioUiState(
    val brarilioModulesList: List<ModuleVo> = emptyList(),
    val errorState: ErrorScreenState = ErrorScreenState(),
)
