/*
 * Keeps one OK label lambda with a RowScope receiver to fit a Material 3 Button content slot;
 * DismissDialogHost passes it as its confirm button content.
 */
package app.dialog

import androidx.compose.foundation.layout.RowScope
import app.R
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.theme.bodyStyle

object ButtonCache {
    val buttonComposable: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.ok),
            style = bodyStyle(R.color.download_complete_button_text)
        )
    }
}
