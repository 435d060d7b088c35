package app.uistate

import app.vo.ModuleVo

/** Holds a single ModuleVo, shown as one row of programmes. */
data class ProgramRowState(val module: ModuleVo)
