/*
 * Holds the Tdj module list, empty by default, and an error state.
 */
package app.tdj

import app.ui.state.ErrorScreenState
import app.vo.ModuleVo

data class TdjUiState(
    val tdjModulesList: List<ModuleVo> = emptyList(),
    val errorState: ErrorScreenState = ErrorScreenState(),
)
