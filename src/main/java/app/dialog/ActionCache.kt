/*
 * Holds two prebuilt composable lambdas, a light-blue close icon and an OK label, each created
 * once on first access of the object and then shared by every caller.
 */
package app.dialog

import androidx.compose.foundation.layout.RowScope
import app.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import app.ui.theme.bodyStyle

object ActionCache {
    val actionTextComposable = @Composable {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = "",
            tint = colorResource(R.color.light_blue)
        )
    }

    /**
     * The RowScope receiver matches the Material 3 Button content slot, so this lambda can be
     * passed there directly.
     */
    val actionButtonComposable: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.ok),
            style = bodyStyle(R.color.dialog_action_text)
        )
    }
}
