/*
 * Shows SearchHost in dialog list mode inside a DismissibleDialog, with the disclaimer as the
 * Scaffold's bottom bar. onCloseDialog goes both to the dialog and to SearchHost's onBackPressed,
 * so both paths report through one callback.
 */
package ui.dialog

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import app.dialog.DismissibleDialog
import app.search2.SearchHost
import app.ui.list.ListType
import app.R

@Composable
fun DialogHost(onCloseDialog: () -> Unit, modifier: Modifier = Modifier) {
  DismissibleDialog(onCloseDialog, modifier) {
    val backgroundColor = colorResource(id = R.color.dark_gray)
    // Applying the Scaffold's content padding keeps SearchHost from being drawn under the bottom
    // bar.
    Scaffold(
      bottomBar = DialogComposables.dialogContent,
      containerColor = backgroundColor,
    ) { padding ->
      SearchHost(
        onBackPressed = onCloseDialog,
        listType = ListType.DIALOG,
        modifier = Modifier.padding(padding)
      )
    }
  }
}
