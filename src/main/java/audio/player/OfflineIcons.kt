/*
 * Holds a ready-made composable that draws the offline icon in white at the player's small icon
 * size, kept as a lambda so it can be passed as composable content.
 */
package audio.player

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

internal object OfflineIcons {
    val OfflineIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(app.R.drawable.icon_offline),
            contentDescription = "",
            modifier = Modifier.size(dimensionResource(app.R.dimen.playerIconSmallSize)),
            tint = colorResource(app.R.color.white)
        )
    }
}
