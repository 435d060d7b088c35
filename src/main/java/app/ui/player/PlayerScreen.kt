/*
 * Renders a module screen from a ModuleState: the module's name in upper case, above a box holding
 * four copies of the module's image, one per corner, with a round play button centred over them.
 * Each image source comes from MediaIds.resolve, called with the current Android context and the
 * module id. Layout sizes, gaps and colours all come from resources.
 */
package app.ui.player

import app.R
import app.model.ids.MediaIds
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import app.ui.state.ModuleState
import app.ui.theme.cardStyle
import coil.compose.AsyncImage

@Composable
fun renderScreen(uiState: ModuleState) {

    // Positional destructuring binds id to the module's first component and name to its fifth, so
    // reordering the module's properties changes what these two values hold.
    val (id, _, _, _, name) = uiState.module
    // Read during composition so the context can be handed to MediaIds.resolve for every image
    // below.
    val context = LocalContext.current

    // Outer padding of large_gap on all sides, with content anchored to the top-start corner.
    Box(modifier = Modifier.padding(dimensionResource(R.dimen.large_gap)), contentAlignment = Alignment.TopStart) {

        // Stacks the title and the image box vertically with medium_gap between them.
        Column(verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.medium_gap))) {

            Text(
                text = name.uppercase(),
                style = cardStyle(R.color.white)
            )

            // The box is sized large_gap, while each image is extra_large; each image's corner
            // alignment is taken against this box's bounds.
            Box(modifier = Modifier.size(dimensionResource(R.dimen.large_gap)), contentAlignment = Alignment.TopStart) {
                // Unlike the other three images, this one keeps AsyncImage's default content scale
                // (Fit) instead of cropping to fill its size.
                AsyncImage(model = MediaIds.resolve(context, id), contentDescription = null, modifier = Modifier.size(dimensionResource(R.dimen.extra_large)).align(Alignment.TopStart), )
                AsyncImage(model = MediaIds.resolve(context, id), contentDescription = null, modifier = Modifier.size(dimensionResource(R.dimen.extra_large)).align(Alignment.TopEnd), contentScale = ContentScale.Crop)
                AsyncImage(model = MediaIds.resolve(context, id), contentDescription = null, modifier = Modifier.size(dimensionResource(R.dimen.extra_large)).align(Alignment.BottomStart), contentScale = ContentScale.Crop)
                AsyncImage(model = MediaIds.resolve(context, id), contentDescription = null, modifier = Modifier.size(dimensionResource(R.dimen.extra_large)).align(Alignment.BottomEnd), contentScale = ContentScale.Crop)
                // Declared last, so the Box draws it above the four images; CircleShape and
                // button_background give the round button, and ButtonContent supplies its icon.
                Button( onClick = {}, modifier = Modifier.size(dimensionResource(R.dimen.button_size)).align(Alignment.Center), shape = CircleShape, colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.button_background)),
                    content =
                    ButtonContent
                   )
            }
        }
    }
}
