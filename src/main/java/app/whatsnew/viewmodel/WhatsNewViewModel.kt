/*
 * _uiState is internal rather than private, so other code in the same module can write the state
 * that screens read through uiState.
 */
package app.whatsnew.viewmodel

import app.whatsnew.WhatsNewUiState
import app.whatsnew.domain.WhatsNewRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import player.ui.BaseViewModel

/** The what's-new dialog's items, asked for on creation ([requestWhatsNew]). */
class WhatsNewViewModel(val whatsNewUseCase: WhatsNewRepository) : BaseViewModel() {
    internal val _uiState = MutableStateFlow(WhatsNewUiState())
    val uiState: StateFlow<WhatsNewUiState> = _uiState

    init {
        requestWhatsNew()
    }
}
