/*
 * A plain class, not a data class, so equality is by identity.
 */
package app.ui.state

import app.vo.AudioModuleVo

class ModuleState(val module: AudioModuleVo)
