package app.ui.javiymar.state

import app.ui.state.ErrorScreenState
import app.vo.ModuleVo

/** The modules of the section, and the error its screen shows in their place. */
data class JaviYMarState(
    val modules: List<ModuleVo> = emptyList(),
    val errorState: ErrorScreenState = ErrorScreenState()
)
