/*
 * Holds the DordaNix module list, empty by default, and an error state.
 */
package app.dordanix

import app.ui.state.ErrorScreenState
import app.vo.ModuleVo

data class DordaNixUiState(
    val dordaNixList: List<ModuleVo> = emptyList(),
    val errorState: ErrorScreenState = ErrorScreenState(),
)
