package app.beldanor

import Hc.ErrorScreenState
import Uc.ModuleVo

/**
 * UI state of the La Mega Mañana list.
 */
data class BeldaNorUiState(
    val beldaNorList: List<ModuleVo> = listOf(),
    val errorState: ErrorScreenState = ErrorScreenState(),
)
