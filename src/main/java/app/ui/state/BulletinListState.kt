/*
 * Wraps a ModuleVo as the state of a bulletin list.
 */
package app.ui.state

import app.vo.ModuleVo

data class BulletinListState(val module: ModuleVo)
