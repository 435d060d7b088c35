/*
 * Renders a featured podcast banner from FeaturedPodcastBannerState: the module's title above its
 * square artwork, with a circular play button laid over the artwork. The composable holds no state
 * of its own and reads everything from uiState.module. User actions go to two callbacks. Tapping
 * the banner calls onClickProgram with the module id and content template. Tapping the play button
 * calls onPlayModule with the module's audio item.
 */
package app.program

import app.R

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import app.content.ContentType
import app.ui.image.ImageType
import app.ui.image.ImageSize
import app.ui.image.buildImageRequest
import app.ui.state.FeaturedPodcastBannerState
import app.ui.theme.displayStyle
import app.audio.AudioItem
import coil.compose.AsyncImage
import java.util.Locale

@Composable
fun ProgramScreen(
    uiState: FeaturedPodcastBannerState,
    onClickProgram: (Long, ContentType) -> Unit,
    onPlayModule: (AudioItem) -> Unit,
) {
    val module = uiState.module
    // The clickable covers the whole banner, including the title and image, so any tap outside the
    // play button opens the program.
    Box(
        modifier = Modifier
            .clickable { onClickProgram(module.id, module.contentTemplate) }
            .background(
                color = colorResource(id = R.color.hoveredOptionInvertedButton),
                shape = RectangleShape
            )
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.marginSmall)),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(
                horizontal = dimensionResource(id = R.dimen.marginSmall)
            )
        ) {
            // Locale.ROOT keeps the uppercase result the same on every device, whatever locale it
            // is set to.
            Text(
                text = module.title.uppercase(locale = Locale.ROOT),
                style = displayStyle(colorIndex = R.color.veryLightBlack)
            )
            // The Box stacks its children in order, so the Button, declared after the image, is
            // drawn on top of it. Alignment.BottomEnd pins the button to the image's bottom-right
            // corner.
            Box(modifier = Modifier.fillMaxWidth()) {
                // ContentScale.Crop scales the artwork until it fills the width and trims whatever
                // overflows.
                AsyncImage(
                    model = buildImageRequest(
                        LocalContext.current,
                        module.imgUrl,
                        ImageSize.SQUARE_328_X3,
                        ImageType.SQUARE_IMAGE,
                        true
                    ),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                // The Button handles its own tap, so pressing play calls onPlayModule instead of
                // the outer banner click. Because padding comes before size in the modifier chain,
                // the margins sit outside the button. The button itself stays exactly
                // playButtonSize.
                Button(
                    onClick = { onPlayModule(module.audioModuleVo) },
                    modifier = Modifier
                        .padding(
                            bottom = dimensionResource(id = R.dimen.playButtonBottomMargin),
                            end = dimensionResource(id = R.dimen.playButtonEndMargin)
                        )
                        .size(dimensionResource(id = R.dimen.playButtonSize))
                        .align(Alignment.BottomEnd),
                    shape = CircleShape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(
                            id = R.color.playButtonContainer
                        )
                    ), content = ButtonIcons.iconContent,
                )
            }
        }
    }
}
