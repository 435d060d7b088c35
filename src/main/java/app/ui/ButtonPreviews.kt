/*
 * Row content for buttons: one Text showing the button string resource, styled by chipStyle with
 * the white color.
 */
package app.ui

import app.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.theme.chipStyle

val buttonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.button), style = chipStyle(R.color.white))
}
