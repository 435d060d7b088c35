/*
 * Renders one module row. A cropped image sits on the left; beside it are the uppercased name, a
 * one-line description and a play button pinned to the bottom. Tapping the row reports the
 * module's id and content type through onClickModule, while the play button hands the module's
 * audioItem to onPlayModule. All sizes and colors come from resources.
 */
package app.module2

import app.R

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextOverflow
import app.audio.AudioItem
import app.content.ContentType
import app.ui.image.ImageType
import app.ui.image.ImageSize
import app.ui.image.buildImageRequest
import app.ui.state.VerticalProgramItemState
import app.ui.theme.displayStyle
import app.ui.theme.iconStyle
import coil.compose.AsyncImage
import java.util.Locale

object ModuleItem {

    @Composable
    fun drawModuleItem(
        uiState: VerticalProgramItemState,
        onClickModule: (Long, ContentType) -> Unit,
        onPlayModule: (AudioItem) -> Unit,
        modifier: Modifier = Modifier,
    ) {

        // The fixed item_layout_height bounds the whole row, and the fillMaxHeight calls below
        // fill exactly this height.
        Box(
            modifier = modifier
                .padding(horizontal = dimensionResource(R.dimen.item_layout_padding))
                .height(dimensionResource(R.dimen.item_layout_height))
                .clickable {
                    onClickModule(uiState.module.id, uiState.module.contentType)
                },
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.item_layout_spacing))
            ) {
                // Requests the ORIGINAL size of a SQUARE_IMAGE for the module's URL. Crop then
                // fills module_image_width by the full row height, trimming whatever does not fit.
                AsyncImage(
                    model = buildImageRequest(
                        LocalContext.current,
                        uiState.module.imageUrl,
                        ImageSize.ORIGINAL,
                        ImageType.SQUARE_IMAGE,
                        true
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.module_image_width))
                        .fillMaxHeight(),
                    contentScale = ContentScale.Crop
                )
                // A Box rather than a Column, so the text column at the top and the button aligned
                // to BottomStart share the same space.
                Box(modifier = Modifier.fillMaxHeight()) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.module_item))
                    ) {
                        // Locale.ROOT keeps the uppercasing the same on every device, regardless
                        // of the user's locale rules.
                        Text(
                            text = uiState.module.name.uppercase(Locale.ROOT),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = displayStyle(R.color.module_name)
                        )
                        Text(
                            text = uiState.module.description,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = iconStyle(R.color.module_description)
                        )
                    }
                    // requiredSize forces icon_button_size even under tighter constraints, and the
                    // first colors argument sets the button's container color. As the inner
                    // clickable, the button takes its own taps, so onClickModule does not also
                    // fire.
                    IconButton(
                        onClick = {
                            onPlayModule(uiState.module.audioItem)
                        },
                        modifier = Modifier
                            .requiredSize(dimensionResource(R.dimen.icon_button_size))
                            .align(Alignment.BottomStart),
                        colors = IconButtonDefaults.iconButtonColors(colorResource(R.color.ic_radio_accent)),
                        content = IconComposableHolder.iconComposable
                    )
                }
            }
        }
    }

}
