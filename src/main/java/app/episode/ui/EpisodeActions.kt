/*
 * Lays out a full-width card for a SectionDetail as a single padded column: square artwork loaded
 * asynchronously, a podcast label for podcast content, the uppercased title, a share button and
 * the description. The column spaces these children evenly using dimension resources. The card
 * keeps no state of its own, and share taps go straight to the caller's onShare.
 */
package app.episode.ui

import androidx.compose.foundation.layout.Arrangement
import app.R
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.audio.AudioItem
import app.content.ContentType
import app.section.SectionDetail
import app.ui.image.ImageSize
import app.ui.image.ImageType
import app.ui.image.buildImageRequest
import app.ui.theme.createTextStyleWithDefaults
import app.ui.theme.headlineStyle
import app.ui.theme.labelSmallStyle
import audio.player.ShareButton
import coil.compose.AsyncImage

/**
 * Children appear top to bottom in the order written, so moving a block changes the visual order.
 * The caller's modifier applies only to the outer Box, while the inner Column always uses its own
 * padding and spacing resources.
 */
@Composable
internal fun mediaCard(
    detail: SectionDetail,
    onPlayMedia: (AudioItem) -> Unit,
    onShare: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(dimensionResource(R.dimen.media_card_padding)),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.media_card_spacing)),
        ) {
            // CompositionLocals can only be read during composition, so the Context that
            // buildImageRequest needs is read here.
            val context = LocalContext.current
            // The request asks for the SQUARE_296 size with cross-fading, while the on-screen size
            // comes from a separate dimension resource. A null contentDescription marks the
            // artwork as decorative for accessibility services.
            AsyncImage(
                model = buildImageRequest(
                    context = context,
                    imgUrl = detail.imageUrl,
                    imageSize = ImageSize.SQUARE_296,
                    imageType = ImageType.SQUARE_IMAGE,
                    crossFading = true,
                ),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen.media_card_image_size))
            )
            // Only ContentType.Podcast gets the label. Because spacedBy adds gaps only between
            // children that are present, other types show no empty gap here.
            if (detail.type == ContentType.Podcast) {
                // maxLines caps the label at three lines if the string resource wraps.
                Text(
                    text = stringResource(R.string.podcast_label),
                    maxLines = 3,
                    style = createTextStyleWithDefaults(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 19.sp,
                        color = colorResource(R.color.orange_400),
                    ),
                )
            }
            // Kotlin's uppercase() uses invariant locale rules, so the title looks the same
            // whatever the device language.
            Text(
                text = detail.title.uppercase(),
                textAlign = TextAlign.Center,
                style = headlineStyle(R.color.orange_500)
            )
            ShareButton(onShare = onShare)
            // The description is shown unchanged, centered and in gray below the share button.
            Text(
                text = detail.description,
                textAlign = TextAlign.Center,
                style = labelSmallStyle(R.color.gray_909090)
            )
        }
    }
}
