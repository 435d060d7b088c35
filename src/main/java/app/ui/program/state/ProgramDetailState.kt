package app.ui.program.state

import app.ui.state.ErrorScreenState
import app.vo.ModuleVo

/** A programme's detail page: its header and header text, its modules, the items of the chosen tab and the error shown. */
data class ProgramDetailState(
    val id: Long = 0,
    val title: String = "",
    val subtitle: String = "",
    val imageUrl: String = "",
    val modules: List<ModuleVo> = emptyList(),
    val items: List<ModuleVo> = emptyList(),
    val error: ErrorScreenState = ErrorScreenState(),
    val header: String = ""
)
