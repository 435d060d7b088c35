/*
 * Wraps one AudioModuleVo as the state of a bulletin item.
 */
package app.ui.state

import app.vo.AudioModuleVo

data class BulletinItemState(val subModuleVo: AudioModuleVo)
