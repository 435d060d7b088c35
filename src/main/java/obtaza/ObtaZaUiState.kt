/*
 * Screen state for a module list, defaulting to no modules and a default-constructed
 * ErrorScreenState.
 */
package obtaza

import app.ui.state.ErrorScreenState
import app.vo.ModuleVo

data class ObtaZaUiState(
    val obtaZaList: List<ModuleVo> = emptyList(),
    val errorState: ErrorScreenState = ErrorScreenState()
)
