/*
 * Shared button body that draws the play drawable as an icon, tinted and sized from resources,
 * with an empty content description.
 */
package app.ui.player

import app.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

/**
 * Typed as a RowScope lambda so it can be passed straight into a Material3 Button's content slot,
 * as renderScreen does.
 */
val ButtonContent: @Composable (RowScope.() -> Unit) = {
    Icon(
        painterResource(R.drawable.play),
        "",
        tint = colorResource(R.color.button_color),
        modifier = Modifier.size(dimensionResource(R.dimen.button_box_size))
    )
}
