/*
 * Keeps one close icon lambda tinted with R.color.blue, created once when the object is first
 * accessed and shared by every caller that reads it.
 */
package app.dialog

import androidx.compose.material.icons.Icons
import app.R
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource

object IconTextCache {
    val iconTextComposable = @Composable {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = "",
            tint = colorResource(R.color.blue)
        )
    }
}
