/*
 * Seeds the delay dialog's state from the stored preference, once per call.
 */
package app.delay.viewmodel

import app.dialog4.DelayDialogUiState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/** Reads the stored delay once into viewModel.selectedDelay. */
suspend fun SelectedDelayRoutine(viewModel: DelayDialogViewModel) {
    // first() suspends for one emission, then stops collecting.
    val delay = viewModel.preferencesManager.getDelayPreferences().first()
    viewModel.selectedDelay.update { DelayDialogUiState(delay) }
}
