/*
 * Keeps one light-blue close icon lambda, built once on first access; CardWithButton uses it as
 * the IconButton content, so it appears in every ContentDialog.
 */
package app.dialog

import androidx.compose.material.icons.Icons
import app.R
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource

object DialogTextCache {
    val textComposable = @Composable {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = "",
            tint = colorResource(R.color.light_blue)
        )
    }
}
