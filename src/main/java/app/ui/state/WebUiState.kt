package app.ui.state

import app.vo.ModuleVo

/**
 * The modules of a web page; the screen shows the first one. By default there is none.
 */
data class WebUiState(val modules: List<ModuleVo> = emptyList())
