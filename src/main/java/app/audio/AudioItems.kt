/*
 * Draws one audio row as a padded, full-width box. Inside it are an optional uppercased category
 * label, then a row with an optional square thumbnail and a column of title and remaining minutes,
 * and a play button pinned to the right edge. showAudioRow builds the box and calls
 * showAudioDetails for the text column. Tapping the button passes the whole AudioVo back through
 * onPlayMedia. All sizes and colors come from resource ids.
 */
package app.audio

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import app.ui.image.ImageSize
import app.ui.image.ImageType
import app.ui.image.buildImageRequest
import app.model.AudioVo
import app.ui.theme.captionStyle
import app.ui.theme.labelStyle
import app.ui.theme.titleStyle
import coil.compose.AsyncImage
import java.util.Locale

class AudioItems {

    companion object {

        @Composable
        fun showAudioDetails(
            audioVo: AudioVo
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(dimensionResource(id = 2131165470))
            ) {
                // The title width follows the image: an empty image string selects a different
                // dimension id, matching the row where no thumbnail is drawn.
                Text(
                    text = audioVo.title,
                    modifier = Modifier.width(
                        dimensionResource(id = if (audioVo.image.isEmpty()) 2131165476 else 2131165475)
                    ),
                    style = titleStyle(2131099762)
                )
                // The minutes line is hidden only when both counts are zero; for example,
                // totalMinutes 30 and playedMinutes 12 shows "18 MIN".
                if ((audioVo.playedMinutes != 0 ) || (audioVo.totalMinutes != 0 )) {
                    val min = audioVo.totalMinutes - audioVo.playedMinutes
                    Text(
                        text = "$min MIN",
                        style = captionStyle(2131099759)
                    )
                }
            }
        }

        @Composable
        fun showAudioRow(
            audio: AudioVo,
            onPlayMedia: (AudioVo) -> Unit,
            modifier: Modifier = Modifier
        ) {
            // The caller's modifier is applied first, so its settings take effect before this
            // padding, full width and background.
            Box(
                modifier = modifier
                    .padding(
                        vertical = dimensionResource(id = 2131165477),
                        horizontal = dimensionResource(id = 2131165471)
                    )
                    .fillMaxWidth()
                    .background(colorResource(id = 2131099757), RectangleShape)
            ) {
                Column {
                    // The category label appears only for a non-empty string and is uppercased
                    // with Locale.ROOT, so the text does not change with the device locale.
                    if (audio.category.isNotEmpty()) {
                        Text(
                            text = audio.category.uppercase(Locale.ROOT),
                            modifier = Modifier.padding(vertical = dimensionResource(id = 2131165474)),
                            style = labelStyle(2131099763)
                        )
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = 2131165473))) {
                        // Without an image URL the thumbnail is left out entirely, and the details
                        // column starts at the row's left edge.
                        if (audio.image.isNotEmpty()) {
                            AsyncImage(
                                model = buildImageRequest(
                                    LocalContext.current,
                                    audio.image,
                                    ImageSize.SQUARE_70_X3,
                                    ImageType.SQUARE_IMAGE,
                                    true
                                ),
                                contentDescription = null,
                                modifier = Modifier.size(dimensionResource(id = 2131165472))
                            )
                        }
                        showAudioDetails(
                            audioVo = audio
                        )
                    }
                }
                // The button is a sibling of the Column inside the Box and is aligned to
                // CenterEnd, so it is drawn over the right end of the row and takes no width from
                // the Row.
                IconButton(
                    onClick = { onPlayMedia(audio) },
                    modifier = Modifier
                        .size(dimensionResource(id = 2131165469))
                        .align(Alignment.CenterEnd),
                    colors = IconButtonDefaults.iconButtonColors(containerColor = colorResource(id = 2131099735)),
                    content = AudioIcons.icon
                )
            }
        }
    }
}
