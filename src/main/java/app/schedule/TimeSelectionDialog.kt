/*
 * Shows SleepModeDialog inside a DismissibleDialog and wraps onAcceptRequest in a
 * ScheduleTimeCallback, so a chosen time is scheduled on the Hilt-provided ScheduleViewModel
 * before the caller hears of it.
 */
package app.schedule

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.SleepModeDialog
import app.dialog.DismissibleDialog

@Composable
fun TimeSelectionDialog(show: Boolean, onAcceptRequest: (String) -> Unit, onDismissRequest: () -> Unit, modifier: Modifier = Modifier, viewModel: ScheduleViewModel = hiltViewModel()) {
    DismissibleDialog(onDismissRequest, modifier, {
        SleepModeDialog(show, onDismissRequest, ScheduleTimeCallback(viewModel, onAcceptRequest))
    })
}
