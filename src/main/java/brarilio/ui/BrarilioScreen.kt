/*
 * Draws one module banner card from a CardBannerState. The card is a fixed-height box holding a
 * column with, in order, a banner image, a person icon, the title, the author and a smaller logo
 * image. Both images load through Coil from the same module image URL, which MediaIds resolves
 * with the current context. Every size and spacing comes from dimension resources.
 */
package brarilio.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import app.R
import app.model.ids.MediaIds
import app.ui.state.CardBannerState
import app.ui.theme.labelStyle
import app.ui.theme.sectionStyle
import coil.compose.AsyncImage

@Composable
fun BrarilioScreenContent(uiState: CardBannerState) {
    val module = uiState.module

    // Read once from the composition and passed to both image resolutions below.
    val context = LocalContext.current

    // The card's height is fixed by a dimension resource, so it does not grow with its content,
    // and the horizontal padding insets every child.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.brarilio_module_default))
            .padding(horizontal = dimensionResource(id = R.dimen.padding_default))
    ) {
        // Children are spaced apart by the extra-large padding.
        Column(
            verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.padding_x_large))
        ) {
            // The banner is full width and cropped to fill its fixed height, so an image with a
            // different aspect ratio loses its edges instead of leaving gaps.
            AsyncImage(
                model = MediaIds.resolve(context, module.imgUrl),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.brarilio_banner_height)),
                contentScale = ContentScale.Crop
            )

            Image(
                painter = painterResource(id = R.drawable.ic_person),
                contentDescription = "",
                modifier = Modifier.size(dimensionResource(id = R.dimen.brarilio_icon_size))
            )
            // The title and author use the section and label styles in two different blue colours.
            Text(
                text = module.title,
                style = sectionStyle(R.color.color_blue2),
            )

            Text(
                text = module.author,
                style = labelStyle(R.color.color_blue),
            )

            // This image uses the same resolved URL as the banner, but at the logo width and
            // height, with no content scale set.
            AsyncImage(
                model = MediaIds.resolve(context, module.imgUrl),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.brarilio_logo_width))
                    .height(dimensionResource(id = R.dimen.brarilio_logo_height))
            )
        }
    }
}
