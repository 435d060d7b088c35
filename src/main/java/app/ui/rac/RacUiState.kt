package app.ui.rac

import app.ui.state.ErrorScreenState
import app.vo.ModuleVo

/**
 * Contains info about the rac screen state.
 */
data class RacUiState(val racList: List<ModuleVo> = emptyList(), val errorState: ErrorScreenState = ErrorScreenState())
