/*
 * Newsletter screen state: module list, empty by default, plus error screen state.
 */
package app.newsletter

import app.ui.state.ErrorScreenState
import app.vo.ModuleVo

data class TalviVoUiState(
    val newsletterList: List<ModuleVo> = listOf(),
    val errorState: ErrorScreenState = ErrorScreenState()
)
