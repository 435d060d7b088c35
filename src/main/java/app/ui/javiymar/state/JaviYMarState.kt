package app.ui.javiymar.state

import app.vo.ModuleVo

/** The modules of the section. */
data class JaviYMarState(
    val modules: List<ModuleVo> = emptyList()
)
