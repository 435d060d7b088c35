package app.quanero

import app.ui.state.ErrorScreenState
import app.vo.ModuleVo

/**
 * [fendenixMotelList] - The list of items to display in the Fendenix Motel UI
 * [errorState] - UI errors
 */
data class FendenixMotelUiState(
    val fendenixMotelList: List<@JvmSuppressWildcards ModuleVo> =  emptyList(),
    val errorState: ErrorScreenState = ErrorScreenState(),
)
