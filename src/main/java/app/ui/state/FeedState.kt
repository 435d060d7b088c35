/*
 * Holds one feed module; states are equal when modules are.
 */
package app.ui.state

import app.vo.ModuleVo

data class FeedState(val module: ModuleVo)
