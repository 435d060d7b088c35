/*
 * Holds the maintenance screen's UI state in a StateFlow and fills maintenanceText once from
 * UpdateManager at construction; all other fields keep MaintenanceUiState's defaults.
 */
package app.update4

import app.update2.UpdateManager
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import maintenance.MaintenanceUiState
import player.ui.BaseViewModel

class UpdateStateViewModel @Inject constructor(
        val updateManager: UpdateManager
) : BaseViewModel() {

    val state = MutableStateFlow(MaintenanceUiState())

    init {
        state.update {
            it.copy(maintenanceText = updateManager.getMaintenanceText())
        }
    }
}
