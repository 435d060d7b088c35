/*
 * Both fields have defaults, so it can be built without arguments.
 */
package app.ui.state

import app.vo.AudioModuleVo
import app.vo.Headline

data class HeadlineState(val new: Headline = Headline(), val module: AudioModuleVo = AudioModuleVo())
