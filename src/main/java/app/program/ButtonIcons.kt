/*
 * Holds one shared play-icon content that renders the play drawable at the gigantic button size,
 * tinted red.
 */
package app.program

import app.R

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

object ButtonIcons {
    /**
     * The lambda is typed as RowScope content so it can be passed straight into a Button's content
     * slot.
     */
    val iconContent: @Composable (RowScope.() -> Unit) = {
        Icon(
            painter = painterResource(id = R.drawable.play_button),
            contentDescription = "",
            modifier = Modifier.size(dimensionResource(id = R.dimen.buttonSizeGigantic)),
            tint = colorResource(id = R.color.red)
        )
    }
}
