/*
 * Wraps one AudioModuleVo as the state of a horizontal program item.
 */
package app.ui.state

import app.vo.AudioModuleVo

data class HorizontalProgramItemState(val module: AudioModuleVo)
