/*
 * Draws a clickable download icon for the player that calls the given callback on tap and whose
 * tint follows the isActive flag.
 */
package audio.player

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

@Composable internal fun DownloadButton(
    onDownLoad: () -> Unit,
    isActive: Boolean,
    modifier: Modifier = Modifier
) {
    IconButton(
        onClick = onDownLoad,
        modifier = modifier,
        content = {
            Icon(
                painter = painterResource(app.R.drawable.icon_download),
                contentDescription = "",
                modifier = Modifier.size(dimensionResource(app.R.dimen.playerIconsSize)),
                tint = colorResource(
                    if (isActive) {
                        // When inactive the icon uses the colorTransparent70 resource instead, but
                        // onClick is still passed, so the button keeps drawing and receiving taps.
                        app.R.color.primaryColor60
                    } else {
                        app.R.color.colorTransparent70
                    }
                )
            )
        }
    )
}
