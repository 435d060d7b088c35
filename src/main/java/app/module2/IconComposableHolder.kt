/*
 * Holds one shared composable lambda that draws the play icon, with its size and tint taken from
 * resources.
 */
package app.module2

import app.R

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

object IconComposableHolder {

    /**
     * Kept as a property so ModuleItem can pass the same lambda directly as IconButton content.
     */
    val iconComposable: @Composable () -> Unit =
        {
            Icon(
                painter = painterResource(R.drawable.ic_play_black_24px),
                contentDescription = "",
                modifier = Modifier.size(dimensionResource(R.dimen.icon_size)),
                tint = colorResource(R.color.button_shape)
            )
        }

}
