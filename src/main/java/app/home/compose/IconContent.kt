/*
 * Holds one shared composable lambda that draws the error drawable as an icon, sized by the
 * icon_size dimension, tinted white, with an empty content description.
 */
package app.home.compose

import androidx.compose.foundation.layout.size
import app.R
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

object IconContent {
    /**
     * Exposed as a static field so Java callers read this same lambda without a getter.
     */
    @JvmField
    val instance: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.error),
            contentDescription = "",
            modifier = Modifier.size(dimensionResource(R.dimen.icon_size)),
            tint = colorResource(R.color.white)
        )
    }
}
