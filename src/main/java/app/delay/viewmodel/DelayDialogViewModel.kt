package app.delay.viewmodel

import dispatch.AppDispatchers
import androidx.lifecycle.viewModelScope
import app.dialog4.DelayDialogUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import player.ui.BaseViewModel
import preferences2.PreferencesManager

/**
 * Collects the stored delay for as long as viewModelScope lives. Each emitted delay rebuilds the whole
 * state, so any other DelayDialogUiState fields go back to their defaults.
 */
class DelayDialogViewModel(
	val preferencesManager: PreferencesManager,
	val dispatchers: AppDispatchers,
): BaseViewModel() {

	val selectedDelay = MutableStateFlow(DelayDialogUiState())

	init {
		viewModelScope.launch {
			preferencesManager.getDelayPreferences().collect { delay ->
				selectedDelay.update { DelayDialogUiState(delay) }
			}
		}
	}
}
