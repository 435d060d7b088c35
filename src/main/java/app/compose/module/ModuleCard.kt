/*
 * Draws one module from a MonologueState as a tappable card and reports taps through two callbacks
 * instead of acting on them. The card is laid out top to bottom: the title, then an author image
 * beside header and subheader text, then a box where the author name, signature image and play
 * button overlap. Sizes, spacings and colors come from resources, and both images load through
 * buildImageRequest.
 */
package app.compose.module

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import app.audio.AudioItem
import app.content.ContentType
import app.ui.image.ImageSize
import app.ui.image.buildImageRequest
import app.ui.state.MonologueState
import app.ui.theme.sectionStyle
import app.ui.theme.headlineStyle
import app.ui.theme.subtitleStyle
import app.ui.image.ImageType
import coil.compose.AsyncImage

/**
 * Holds no remembered state and reads only uiState.module, so the shown content changes only when
 * a new MonologueState is passed in.
 */
@Composable
fun ModuleCard(
    uiState: MonologueState,
    onPlayModule: (AudioItem) -> Unit,
    onClickModule: (Long, ContentType) -> Unit,
) {
    val moduleItem = uiState.module

    // Padding comes before clickable in the chain, so the horizontal inset lies outside the tap
    // target.
    Box(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = dimensionResource(id = app.zed.R.dimen.width_100dp))
        .clickable {
            // Hands the id and contentTemplate to the caller, which decides where a tap on the
            // card leads.
            onClickModule(moduleItem.id, moduleItem.contentTemplate)
        }) {
        // The spacing is added only between the title, the author row and the bottom box, not
        // above the first or below the last.
        Column(
            verticalArrangement = Arrangement.spacedBy(
                dimensionResource(id = app.zed.R.dimen.module_column_spacing)
            )
        ) {
            Text(
                text = moduleItem.title,
                style = sectionStyle(app.zed.R.color.grey800)
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(
                    dimensionResource(id = app.zed.R.dimen.module_row_spacing)
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The single size value makes this a fixed square, and Crop fills it, so author
                // pictures of any aspect ratio take the same space.
                AsyncImage(
                    model = buildImageRequest(
                        LocalContext.current,
                        moduleItem.authorImgUrl,
                        ImageSize.SQUARE_120_X3,
                        ImageType.SQUARE_IMAGE,
                        true
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .size(dimensionResource(id = app.zed.R.dimen.module_author_image_size)),
                    contentScale = ContentScale.Crop
                )
                // A fixed height from a resource keeps this block the same size whatever the
                // header and subheader strings hold.
                Column(
                    modifier = Modifier
                        .height(dimensionResource(id = app.zed.R.dimen.module_info_height))
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(
                            dimensionResource(id = app.zed.R.dimen.module_info_spacing)
                        ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = app.zed.R.drawable.ic_module_header),
                            contentDescription = "",
                            modifier = Modifier
                                .size(dimensionResource(id = app.zed.R.dimen.module_header_icon_size))
                        )
                        Text(
                            text = moduleItem.header,
                            style = subtitleStyle(app.zed.R.color.grey600)
                        )
                    }
                    Text(
                        text = moduleItem.subHeader,
                        style = subtitleStyle(app.zed.R.color.grey700)
                    )
                }
            }
            // Children of this Box overlap rather than stack: the author name sits at the default
            // top start, the signature at bottom center and the play button at bottom start.
            Box(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = moduleItem.author,
                    style = headlineStyle(app.zed.R.color.grey500),
                )
                // Unlike the author image, this request uses ORIGINAL size and passes false as the
                // last argument, and the fixed height and width with Crop trim the signature to
                // that rectangle.
                AsyncImage(
                    model = buildImageRequest(
                        LocalContext.current,
                        moduleItem.signatureImgUrl,
                        ImageSize.ORIGINAL,
                        ImageType.SQUARE_IMAGE,
                        false
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .height(dimensionResource(id = app.zed.R.dimen.module_sign_height))
                        .width(dimensionResource(id = app.zed.R.dimen.dimen_sign))
                        .align(Alignment.BottomCenter),
                    contentScale = ContentScale.Crop
                )
                // The button handles its own taps, so pressing it sends the module's audio item to
                // onPlayModule rather than reaching the card's onClickModule.
                Button(
                    onClick = {
                        onPlayModule(uiState.module.audioModuleVo)
                    },
                    modifier = Modifier
                        .size(dimensionResource(id = app.zed.R.dimen.module_play_size))
                        .align(Alignment.BottomStart),
                    shape = CircleShape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(id = app.zed.R.color.play_button_background)
                    ),
                    content = ComposableSingletons.buttonContent
                )
            }
        }
    }

}
