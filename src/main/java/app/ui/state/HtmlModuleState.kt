/*
 * Wraps an AudioModuleVo as the state of an HTML module.
 */
package app.ui.state

import app.vo.AudioModuleVo

data class HtmlModuleState(val module: AudioModuleVo)
