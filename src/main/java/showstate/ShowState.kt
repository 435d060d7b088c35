package showstate

import app.ui.state.ErrorScreenState
import app.vo.ModuleVo

/** The show screen: its modules and its error screen. */
data class ShowState(
    val modules: List<ModuleVo> = emptyList(),
    val errorScreen: ErrorScreenState = ErrorScreenState()
)
