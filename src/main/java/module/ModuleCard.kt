/*
 * Renders one module as a clickable card: a square image loaded asynchronously from the module's
 * image URL, followed by a title whose presence and style depend on the module's template. The
 * same template decides which of the two caller-supplied lambdas receives the module's audio item
 * on a click. A caller that omits onOtherModule therefore gets no reaction when a module of any
 * other template is tapped.
 */
package module

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextOverflow
import app.ui.state.HorizontalProgramItemState
import app.ui.theme.footerStyle
import app.ui.theme.inputStyle
import coil.compose.AsyncImage
import app.R
import app.ui.image.ImageSize
import app.ui.image.ImageType
import app.ui.image.buildImageRequest
import java.util.Locale
import app.model.ContentCategory
import app.audio.AudioItem
import androidx.compose.material.Text

/**
 * This is the template of modules
 * @param uiState it is a [HorizontalProgramItemState] data class to configure the item
 * @param onPlayModule lambda that executes when the user clicks a horizontal audio list module
 * @param onOtherModule lambda that executes when the user clicks any other module
 */
@Composable
fun ModuleCard(
    uiState: HorizontalProgramItemState,
    onPlayModule: (audioItem: AudioItem) -> Unit,
    onOtherModule: (audioItem: AudioItem) -> Unit = {}
) {
    val moduleVo = uiState.module
    val context = LocalContext.current

    Box(modifier = Modifier
        .clickable {
            // Only the HorizontalAudioList template routes to onPlayModule. Every other template
            // goes to onOtherModule, including templates that show no title, and its default does
            // nothing.
            if (moduleVo.template == ContentCategory.HorizontalAudioList) {
                onPlayModule(moduleVo.audioItem)
            } else {
                onOtherModule(moduleVo.audioItem)
            }
        }, contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .padding(dimensionResource(id = R.dimen.cardview_default_elevation_medium)),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.size_small)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image is requested at the SQUARE_120_X3 size and square type, and Crop fills the
            // fixed module_image_side square by cutting off whatever overflows instead of
            // letterboxing.
            AsyncImage(
                model = buildImageRequest(context, moduleVo.imageUrl, ImageSize.SQUARE_120_X3, ImageType.SQUARE_IMAGE, true),
                contentDescription = null,
                modifier = Modifier
                    .size(dimensionResource(R.dimen.module_image_side)),
                contentScale = ContentScale.Crop
            )
            // Titles appear only for playlist lists and personality lists; any other template,
            // including HorizontalAudioList, renders the image alone.
            when (moduleVo.template) {
                ContentCategory.HorizontalPlaylistList -> Text(
                    moduleVo.title,
                    style = inputStyle(R.color.fontColorPrimary),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 2
                )

                ContentCategory.PersonalityList -> Text(
                    moduleVo.title.uppercase(Locale.ROOT),
                    style = footerStyle(R.color.fontColorPrimary),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 2
                )

                else -> Unit
            }
        }
    }
}
