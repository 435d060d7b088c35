/*
 * Wraps a ModuleVo as the state of a recommended programs banner.
 */
package app.ui.state

import app.vo.ModuleVo

data class RecommendedProgramsBannerState(val module: ModuleVo)
