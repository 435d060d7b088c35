/*
 * Shows the delay picker in a dismissible dialog: it takes a Hilt-provided view model, starts
 * SelectedDelayRoutine in a composition effect, observes the selected delay as Compose state, and
 * hands that state and a TimeChangeHandler to the dialog content.
 */
package app.ui.timepicker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import app.delay.DelayDialogContent
import app.delay.viewmodel.DelayDialogViewModel
import app.delay.viewmodel.SelectedDelayRoutine
import app.dialog.DismissibleDialog
import kotlinx.coroutines.launch

@Composable
fun TimePickerDialog(
  show: Boolean,
  onAcceptRequest: (String) -> Unit,
  onDismissRequest: () -> Unit,
  modifier: Modifier = Modifier,
  viewModel: DelayDialogViewModel = hiltViewModel()
) {
  // This coroutine runs in the composition's scope. It starts once per view model and is
  // cancelled when the dialog leaves composition.
  LaunchedEffect(viewModel) {
    SelectedDelayRoutine(viewModel)
  }
  // Recomposes the dialog whenever selectedDelay emits a new value.
  val uiState = viewModel.selectedDelay.collectAsState()
  // Built anew on each recomposition; an accepted time reaches onAcceptRequest before the delay
  // routine launches.
  val onTimeChanged = TimeChangeHandler(onAcceptRequest, viewModel)

  DismissibleDialog(onDismissRequest, modifier) {
    // The show flag goes to the content; DismissibleDialog itself is composed regardless.
    DelayDialogContent(show, uiState.value, onDismissRequest, onTimeChanged)
  }
}
