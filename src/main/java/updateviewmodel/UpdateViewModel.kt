/*
 * Holds the force-update screen state, filling its text once from UpdateManager when the view
 * model is constructed.
 */
package updateviewmodel

import app.update2.UpdateManager
import forceupdate.ForceUpdateUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import player.ui.BaseViewModel

class UpdateViewModel(
    private val updateManager: UpdateManager,
) : BaseViewModel() {
    val playStoreUrl = "https://play.google.com/store/apps/details?id=com.example.player&hl=es"
    val _uiState = MutableStateFlow(ForceUpdateUiState())
    init {

        // _uiState is initialized above, so this runs during construction and anyone reading the
        // state afterwards sees the text instead of the empty default.
        _uiState.update {
            it.copy(
                forceUpdateText = updateManager.getForceUpdateText()
            )
        }
    }

}
