/*
 * Holds the play icon lambda in an object so ModuleCard can pass one stored instance as its round
 * Button's content. The icon's size and tint come from dimension and color resources.
 */
package app.compose.module

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

object ComposableSingletons {
    // Content of the play button in ModuleCard
    val buttonContent: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(id = app.zed.R.drawable.ic_volume_on),
            contentDescription = "",
            modifier = Modifier
                .size(dimensionResource(id = app.zed.R.dimen.dimen_icon)),
            tint = colorResource(id = app.zed.R.color.grey400)
        )
    }

}
