/*
 * Renders one audio entry as a full-width grey box. Inside is a row with an optional square
 * thumbnail and a title column, plus a play button pinned to the box's centre-end. showAudioItem
 * builds the row and passes its showTitle flag to showAudioTitle, which uses it only to decide
 * whether a playing indicator appears above the title. The play button hands the same AudioItem
 * back through onPlayMedia, and any other click handling comes from the caller through the
 * modifier.
 */
package app.audio.ui

import androidx.compose.foundation.background
import app.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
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
import coil.compose.AsyncImage
import app.ui.image.ImageSize
import app.ui.image.ImageType
import app.ui.image.buildImageRequest
import app.ui.theme.inputStyle
import app.audio.AudioItem
import app.content.ContentType
import audio.player.PlayingIndicator

/**
 * showTitle does not hide the title. It is forwarded as isPlaying, so it only controls the
 * PlayingIndicator, and the title text is drawn in every case.
 */
@Composable
fun showAudioItem(
    audio: AudioItem,
    onPlayMedia: (AudioItem) -> Unit,
    modifier: Modifier = Modifier,
    showTitle: Boolean = false
) {
    // The Column and the IconButton share this Box. The button is aligned to CenterEnd, so it
    // overlays the right edge of the row instead of following the title in the layout.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.grey4), shape = RectangleShape),
        contentAlignment = Alignment.TopStart,
    ) {

        Column {

            Row(
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.padding_normal)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                //Imaged audio
                if (audio.imageUrl.isNotEmpty()) {
                    // A thumbnail needs both a non-empty imageUrl and an Episode or Podcast type.
                    // Any other content type with a URL shows no image, so its title starts at the
                    // row's left edge.
                    if (audio.contentType == ContentType.Episode || audio.contentType == ContentType.Podcast) {
                        // Picture for episodes or podcasts
                        AsyncImage(
                            model = buildImageRequest(
                                context = LocalContext.current,
                                imgUrl = audio.imageUrl,
                                imageSize = ImageSize.SQUARE_70_X3,
                                imageType = ImageType.SQUARE_IMAGE,
                                crossFading = true
                            ),
                            contentDescription = null,
                            modifier = Modifier.size(dimensionResource(id = R.dimen.margin_xSmall))
                        )
                    }
                }
                showAudioTitle(showTitle, audio)
            }

        }
        //Play
        IconButton(
            onClick = { onPlayMedia(audio) }, modifier = Modifier
                .size(dimensionResource(id = R.dimen.margin_xxxSmall))
                .align(Alignment.CenterEnd),
            colors = IconButtonDefaults.iconButtonColors(colorResource(id = R.color.play_button_background)),
            content = AudioIcons.emptyIcon
        )
    }
}

/**
 * isPlaying receives showAudioItem's showTitle value. When it is true, PlayingIndicator sits above
 * the title with a padding_xxxSmall gap between them.
 */
@Composable
fun showAudioTitle(isPlaying: Boolean, audioVo: AudioItem) {
    Column(
        verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.padding_xxxSmall))
    ) {
        if (isPlaying) {
            PlayingIndicator()
        }
        // Height depends only on imageUrl, not on content type: margin_xMedium when it is empty,
        // otherwise margin_small.
        Text(
            text = audioVo.title,
            modifier = Modifier
                .height(
                    dimensionResource(id = if (audioVo.imageUrl.isEmpty()) R.dimen.margin_xMedium else R.dimen.margin_small)
                ),
            style = inputStyle(R.color.white),
        )
    }
}
