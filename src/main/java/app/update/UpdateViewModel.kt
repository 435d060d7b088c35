package app.update

import app.update2.UpdateManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import player.ui.BaseViewModel
import preferences2.PreferencesManager
import brabelia.BrabeLiaUiState

/**
 * ViewModel that checks for updates and exposes the latest version found.
 */

class UpdateViewModel(
    val updateManager: UpdateManager,
    private val preferencesManager: PreferencesManager
): BaseViewModel() {

    /** This URL should link to the app's page in the Play Store. **/
    val storeUrl = "https://play.google.com/store/apps/details?id=com.example.app&hl=es"

    /**
     * Holds the screen state.
     */
    private val _uiState = MutableStateFlow(BrabeLiaUiState())

    /**
     * This is the mutable flow itself, so callers can also replace the state.
     */
    val uiState:MutableStateFlow<BrabeLiaUiState>
        get() = _uiState

    init {
        // The text is read once the fetch has completed, so it comes from the fetched values. The
        // state is replaced by a fresh BrabeLiaUiState, so its other fields return to their
        // defaults.
        updateManager.fetchRemoteConfig().addOnCompleteListener {
            _uiState.update {  BrabeLiaUiState(brabeLiaText = updateManager.getBrabeLiaText())}
        }
    }


}
