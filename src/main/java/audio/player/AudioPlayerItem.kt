/*
 * Draws one audio entry as a rounded, tinted box holding a play button and a text label; tapping
 * the button hands the given AudioItem to onPlayMedia, and no state is kept here.
 */
package audio.player

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import app.audio.AudioItem
import app.ui.theme.labelStyle

/**
 * The caller's modifier is applied only to the outer Box; the row, button and text each start from
 * a fresh Modifier.
 */
@Composable
fun AudioPlayerItem(
    audio: AudioItem,
    @StringRes icon: Int,
    onPlayMedia: (AudioItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // Clipping before background keeps the fill inside the rounded corners; in the other order the
    // color would paint square corners.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(dimensionResource(2131166414)))
            .background(colorResource(2131099890))
    ) {
        Row(modifier = Modifier) {
            // The click lambda captures audio, so each item reports its own entry; the icon's null
            // contentDescription leaves the button without a spoken label.
            IconButton(
                modifier = Modifier
                    .size(dimensionResource(2131166416)),
                colors = IconButtonDefaults.iconButtonColors(containerColor = colorResource(2131099735)),
                onClick = { onPlayMedia(audio) }
            ) {
                Icon(
                    imageVector = Icons.Filled.PlayArrow,
                    contentDescription = null,
                )
            }

            // icon is a string resource id resolved here as the label text, centered vertically
            // against the fixed-size button.
            Text(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(horizontal = dimensionResource(2131166417)),
                text = stringResource(icon),
                style = labelStyle(2131099891)
            )
        }
    }
}
