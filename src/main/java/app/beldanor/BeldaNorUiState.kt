package app.beldanor

import app.ui.state.ErrorScreenState
import app.vo.ModuleVo

/**
 * UI state of the La Mega Mañana list.
 */
data class BeldaNorUiState(
    val beldaNorList: List<ModuleVo> = listOf(),
    val errorState: ErrorScreenState = ErrorScreenState(),
)
