/*
 * Draws a horizontal divider whose thickness and color come from the app's dimension and color
 * resources, applying any modifier the caller passes.
 */
package app.error

import app.R
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource

@Composable
fun ErrorBanner(modifier: Modifier = Modifier) {
    HorizontalDivider(
        modifier = modifier,
        thickness = dimensionResource(R.dimen.divider_height),
        color = colorResource(R.color.divider_color)
    )
}
