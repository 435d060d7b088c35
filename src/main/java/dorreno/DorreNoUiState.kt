/*
 * Immutable screen state: a module list, empty by default, and an error state.
 */
package dorreno

import app.ui.state.ErrorScreenState
import app.vo.ModuleVo

data class DorreNoUiState(
    val dorreNoList: List<ModuleVo> = listOf(),
    val errorState: ErrorScreenState = ErrorScreenState()
)
