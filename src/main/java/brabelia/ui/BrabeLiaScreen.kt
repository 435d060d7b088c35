/*
 * Composable that shows a full-width banner image, inset by the medium horizontal spacing, with
 * its height taken from the banner dimension resource, loaded asynchronously by Coil.
 */
package brabelia.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import app.R
import app.model.ids.MediaIds
import app.ui.state.AddBannerState
import coil.compose.AsyncImage

@Composable
fun BrabeLiaScreen(uiState: AddBannerState){
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(id = R.dimen.spacing_md))
    ) {
        val context = LocalContext.current
        // The state's raw URL is resolved with the composition's context, and the result is what
        // AsyncImage loads as its model.
        val media = MediaIds.resolve(context, uiState.url)
        AsyncImage(
            model = media,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.banner_height))
        )
    }
}
