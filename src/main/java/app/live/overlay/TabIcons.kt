/*
 * Holds two ready-made composable icon slots that differ only in their drawable, a transparent
 * circle versus a filled one, both tinted with the same thumb background color.
 */
package app.live.overlay

import app.R

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource

object TabIcons {
    /**
     * Stored as lambda values rather than functions, so callers can pass them straight into an
     * icon slot.
     */
    val unselectedIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_circle_transparent),
            contentDescription = "",
            tint = colorResource(id = R.color.color_thumb_background)
        )
    }

    val selectedIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_circle),
            contentDescription = "",
            tint = colorResource(id = R.color.color_thumb_background)
        )
    }

}
