/*
 * Draws a program header as a fixed-width card laid over a two-colour band. The card holds the
 * program image, the upper-cased title and subtitle, and a description label. All sizes, margins
 * and colours come from resources, and all text comes from ProgramDetailState.
 */
package app.ui.program

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import app.R
import app.ui.image.ImageSize
import app.ui.image.ImageType
import app.ui.image.buildImageRequest
import coil.compose.AsyncImage
import app.ui.program.state.ProgramDetailState
import app.ui.theme.moduleHeadLineLarge
import app.ui.theme.moduleHeadLineSemiBold
import app.ui.theme.moduleLabelRegular

@Composable
fun ProgramHeader(
    uiState: ProgramDetailState,
    modifier: Modifier = Modifier
) {
    // Box children share the same top-start origin, and later children draw on top. With
    // wrapContentHeight, the Box takes the height of its taller child.
    Box(
        modifier = modifier.wrapContentHeight().fillMaxWidth()
    ) {
        // Two-tone gradient band drawn behind the header card
        Column(
            modifier = Modifier.height(dimensionResource(R.dimen.module_information_header_gradient_height))
        ) {
            // Each band has weight 1f, so the two split the gradient height evenly, upper then
            // lower. For example, a 120dp height gives two 60dp strips.
            Box(
                modifier = Modifier.weight(1f)
                    .fillMaxWidth()
                    .background(color = colorResource(R.color.moduleInformationHeaderUpGradient))
            )
            Box(
                modifier = Modifier.weight(1f)
                    .fillMaxWidth()
                    .background(color = colorResource(R.color.moduleInformationHeaderDownGradient))
            )
        }

        // The background is applied before the padding, so the colour also fills the padded area
        // and the content sits inset within it.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.width(dimensionResource(R.dimen.module_information_header_width))
                .background(color = colorResource(R.color.moduleInformationHeaderBackground))
                .padding(dimensionResource(R.dimen.module_information_header_content_padding))
        ) {
            // The Context is read from the composition because buildImageRequest needs it to build
            // the Coil request.
            val context = LocalContext.current

            // A null contentDescription makes accessibility services treat the image as
            // decorative.
            AsyncImage(
                model = buildImageRequest(
                    context = context,
                    imgUrl = uiState.imageUrl,
                    imageSize = ImageSize.SQUARE_264_X3,
                    imageType = ImageType.SQUARE_IMAGE,
                    crossFading = true
                ),
                modifier = Modifier.size(dimensionResource(R.dimen.module_information_header_image_size)),
                contentDescription = null
            )
            // Kotlin's uppercase() is locale-invariant, so the title and subtitle upper-case the
            // same on every device; the header label below is shown as given.
            Text(
                text = uiState.title.uppercase(),
                style = moduleHeadLineLarge(R.color.moduleInformationHeaderText),
                modifier = Modifier.padding(top = dimensionResource(R.dimen.module_information_header_title_margin_top))
            )
            Text(
                text = uiState.subtitle.uppercase(),
                style = moduleHeadLineSemiBold(R.color.moduleInformationHeaderTextSecond),
                modifier = Modifier.padding(top = dimensionResource(R.dimen.module_information_header_subtitle_margin_top))
            )
            Text(
                text = uiState.header,
                style = moduleLabelRegular(R.color.moduleInformationHeaderLabel),
                modifier = Modifier.padding(top = dimensionResource(R.dimen.module_information_header_description_margin_top))
            )
        }
    }
}
