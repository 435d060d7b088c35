/*
 * Provides one shared composable lambda that draws an icon from a drawable resource id, sized by a
 * dimension resource and tinted by a color resource, with an empty content description; AudioItems
 * uses it as the play button's content.
 */
package app.audio

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

class AudioIcons {

    companion object {

        val icon: @Composable () -> Unit = {
            Icon(
                painter =
                painterResource(
                    id = 2131231054
                ),
                contentDescription = "",
                modifier = Modifier.size(dimensionResource(id = 2131165468)),
                tint = colorResource(id = 2131099737)
            )
        }
    }
}
