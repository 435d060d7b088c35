/*
 * Handles a time pick: the chosen time string goes to the caller's callback first, then a
 * coroutine in the view model's scope runs SetSelectedDelayRoutine with the numeric delay.
 */
package app.ui.timepicker

import androidx.lifecycle.viewModelScope
import app.delay.viewmodel.DelayDialogViewModel
import app.delay.viewmodel.SetSelectedDelayRoutine
import kotlinx.coroutines.launch

class TimeChangeHandler(
  private val onTimeSelected: (String) -> Unit,
  private val viewModel: DelayDialogViewModel
) : (String, Float) -> Unit {
  override fun invoke(selectedTime: String, delayValue: Float) {
      onTimeSelected.invoke(selectedTime)
      // Runs on the view model's io dispatcher.
      viewModel.viewModelScope.launch(viewModel.dispatchers.io) {
        // Tied to the view model's lifetime, so it can continue after the dialog leaves
        // composition.
        SetSelectedDelayRoutine(viewModel, delayValue)()
      }
  }
}
