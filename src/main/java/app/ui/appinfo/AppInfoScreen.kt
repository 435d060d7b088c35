/*
 * Renders a title module as a card, with an image on top and centred title, subtitle and schedule
 * text below it. The image address is resolved from the module's imgUrl through MediaIds and then
 * handed to Coil's AsyncImage. Each text line takes its colour from its own resource.
 */
package app.ui.appinfo

import app.R
import app.model.ids.MediaIds
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import app.ui.state.TitleModuleState
import app.ui.theme.badgeStyle
import app.ui.theme.bodyStyle
import app.ui.theme.helperStyle
import coil.compose.AsyncImage

@Composable
fun AppInfoScreen(uiState: TitleModuleState, modifier: Modifier = Modifier) {
    val module = uiState.module

    val context = LocalContext.current
    // The context comes from LocalContext because CompositionLocals can only be read inside a
    // composable. The resolve call runs again on every recomposition.
    val imgUrl = MediaIds.resolve(context, module.imgUrl)

    // Padding comes before background, so the opaque fill starts inside an outer margin of
    // padding_tiny.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(dimensionResource(id = R.dimen.padding_tiny))
            .background(
                color = colorResource(R.color.opaqueBg),
                shape = RectangleShape,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(dimensionResource(id = R.dimen.padding_tiny)),
            horizontalAlignment = Alignment.Start,
        ) {
            // Crop scales the image to fill its bounds and trims the overflow around the centre.
            // The null contentDescription lets accessibility services skip the image.
            AsyncImage(
                model = imgUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .width(dimensionResource(id = R.dimen.size_small))
                    .padding(
                        bottom = dimensionResource(id = R.dimen.padding_small),
                    ),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
            )
            // spacedBy places spacing_small only between the three texts, not before the first or
            // after the last.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.spacing_small)),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(text = module.title, style = bodyStyle(R.color.app_info_title))
                Text(text = module.subTitle, style = badgeStyle(R.color.app_info_subtitle))
                Text(text = module.schedule, style = helperStyle(R.color.app_info_schedule))
            }
        }
    }
}
