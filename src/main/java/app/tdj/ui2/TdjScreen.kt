/*
 * Draws one clickable card for the module held in the state: a section title, an error banner, a
 * row with an image and the module header, and a bottom area where the author text, a signature
 * image and a play button overlap. A tap on the card sends the module id and content template to
 * onClickModule, and a tap on the play button sends the module's audio item to onPlayModule. The
 * composable keeps no state of its own and redraws from uiState.module and resources only.
 */
package app.tdj.ui2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.audio.AudioItem
import app.ui.image.ImageSize
import app.ui.image.buildImageRequest
import coil.compose.AsyncImage
import app.content.ContentType
import app.ui.image.ImageType
import app.error.ErrorBanner
import app.ui.state.MonologueState
import app.ui.theme.inputStyle
import app.ui.theme.sectionStyle

@Composable
fun TdjScreenContent(
    uiState: MonologueState,
    onPlayModule: (AudioItem) -> Unit,
    onClickModule: (Long, ContentType) -> Unit,
    modifier: Modifier = Modifier
) {

    // Read once, so every child and both click lambdas use the same module object from this
    // recomposition.
    val moduleVo = uiState.module

    // Modifier order matters here: padding comes before background, so the horizontal gap stays
    // outside the coloured card. Clickable comes after background, so the whole coloured area
    // takes taps.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(2131166582))
            .background(
                colorResource(2131099740),
                shape = RectangleShape
            )
            .clickable { onClickModule(moduleVo.id, moduleVo.contentTemplate) }
    ) {
        Column(
            modifier = Modifier.padding(
                vertical = dimensionResource(2131165392),
                horizontal = dimensionResource(2131165391)
            ),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(2131166581))
        ) {
            // The title comes from a fixed string resource and does not change with the module.
            Text(
                text = stringResource(2131886779),
                style = sectionStyle(2131099988)
            )
            // ErrorBanner is called with no arguments, so nothing from uiState is passed to it
            // here.
            ErrorBanner()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(2131165397)),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(2131166580))
            ) {
                Column(modifier = Modifier.padding(end = dimensionResource(2131165396))) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(dimensionResource(2131166588))
                    ) {
                        // The Box has its own fixed size, and the Image inside is sized from a
                        // different dimension resource, so the image may not fill the box.
                        Box(
                            modifier = Modifier.size(
                                dimensionResource(2131165394),
                                dimensionResource(2131165393)
                            )
                        ) {
                            Image(
                                painterResource(2131231042),
                                contentDescription = "",
                                modifier = Modifier.size(dimensionResource(2131166584))
                            )
                        }
                        // The header text sits to the right of the image box, with the gap set by
                        // the Row's spacedBy value.
                        Text(text = moduleVo.header, style = inputStyle(2131099986))
                    }
                }
            }
            // A Box stacks its children instead of laying them out in a line. The author text
            // takes the default top-start spot, the signature image is pinned to bottom-start and
            // the button to center-end, so they can overlap if the text is long or the sizes grow.
            Box(modifier = Modifier.fillMaxWidth()) {
                Text(text = moduleVo.author, style = inputStyle(2131099985))
                // The height and width are fixed by the modifier. FillWidth scales the loaded
                // image to that width and keeps its aspect ratio, so a tall image can run past the
                // set height.
                AsyncImage(
                    model = buildImageRequest(
                        LocalContext.current,
                        moduleVo.signatureImgUrl,
                        ImageSize.ORIGINAL,
                        ImageType.SQUARE_IMAGE,
                        false
                    ),
                    modifier = Modifier
                        .height(dimensionResource(2131166585))
                        .width(dimensionResource(2131166586))
                        .align(Alignment.BottomStart),
                    contentDescription = null,
                    contentScale = ContentScale.Companion.FillWidth
                )
                // The button handles its own tap, so pressing it starts playback without also
                // firing the card's onClickModule.
                IconButton(
                    onClick = {
                        onPlayModule(moduleVo.audioModuleVo)
                    },
                    modifier = Modifier
                        .size(dimensionResource(2131165395))
                        .align(Alignment.CenterEnd),
                    colors = IconButtonDefaults.iconButtonColors(
                        containerColor = colorResource(2131099721)
                    )
                ) {
                    // The tint replaces the drawable's own colours with a single colour resource.
                    Icon(
                        painterResource(2131231054),
                        contentDescription = "",
                        modifier = Modifier.size(dimensionResource(2131166589)),
                        tint = colorResource(2131099722)
                    )
                }
            }
        }
    }
}
