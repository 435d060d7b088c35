package app.ui.state

import app.vo.ModuleVo

/**
 * Holds a single ModuleVo; equality compares the wrapped module.
 */
data class PodcastListState(val module: ModuleVo)
