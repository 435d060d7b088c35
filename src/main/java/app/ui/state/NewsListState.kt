package app.ui.state

import app.vo.ModuleVo

/**
 * Holds a single ModuleVo, whose sub-modules are the news; equality compares the wrapped module.
 */
data class NewsListState(val module: ModuleVo)
