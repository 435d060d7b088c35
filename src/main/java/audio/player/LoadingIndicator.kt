/*
 * Shows a compact loading chip: a fixed-height box with a tinted rectangular background and a
 * padded, centered loading label.
 */
package audio.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import app.ui.theme.chipStyle

object LoadingIndicator {
    @Composable
    fun Show() {
        // The box's TopStart content alignment is overridden for the text by align(Center), so
        // only children without their own alignment would sit at the top start.
        Box(
            Modifier
                .height(dimensionResource(app.R.dimen.loadingCompactSize))
                .background(colorResource(app.R.color.primaryColorBgAlpha), RectangleShape), contentAlignment = Alignment.TopStart) {
            Text(
                text = stringResource(id = app.R.string.loading),
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = dimensionResource(app.R.dimen.microPadding), vertical = dimensionResource(app.R.dimen.extraSmallPadding)),
                style = chipStyle(app.R.color.white80))
        }
    }
}
