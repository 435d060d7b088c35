package quarifen.viewmodel

import app.ui.state.ErrorScreenState
import app.vo.ModuleVo

/** A news section screen: the section it shows (from its arguments), its news modules and its error screen. */
data class ProgrammingUiState(
    val id: String = "",
    val name: String = "",
    val url: String = "",
    val section: String = "",
    val news: List<ModuleVo> = emptyList(),
    val errorState: ErrorScreenState = ErrorScreenState()
)
