/*
 * Supplies one shared RowScope content lambda for the dialog's accept button, which showDialog
 * passes to its Button.
 */
package app.newsdetail.dialog

import app.R

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

    object DialogButtonHolder {
    /**
     * Label text and colour are read from resources each time the button content composes.
     */
    val buttonContent: @Composable RowScope.() -> Unit = {
                Text(
                    text = stringResource(R.string.accept_dialog),
                    color = colorResource(R.color.button_color)
                )
            }

}
