/*
 * Holds a shared composable lambda that draws a small tinted icon from a drawable resource, sized
 * by a padding dimension, which the audio item row passes as its play button's content.
 */
package app.audio.ui

import androidx.compose.foundation.layout.size
import app.R
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

object AudioIcons {
    
    val emptyIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.empty_thumb_up),
            contentDescription = "",
            modifier = Modifier.size(dimensionResource(R.dimen.padding_xxSmall)),
            tint = colorResource(id = R.color.item_background_fill),
        )
    }
}
