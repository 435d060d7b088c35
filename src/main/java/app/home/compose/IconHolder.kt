/*
 * Draws the radio stations icon inside a filled circle and also re-exports the shared error-icon
 * lambda. Callers invoke the object like a function, and its size, padding and tint ids are
 * resolved as resources during composition.
 */
package app.home.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import app.R

object IconHolder {
    /**
     * Points at the same lambda as IconContent.instance, so both names render the identical error
     * icon.
     */
    @JvmField
    val iconContent: @Composable () -> Unit = IconContent.instance

    /** The stations icon, tinted, in a padded circle of [background]; the Int parameters are resource ids. */
    @Composable
    operator fun invoke(background: Color, size: Int, padding: Int, tint: Int, modifier: Modifier = Modifier) {
        // Background comes before padding in the chain, so the circle spans the padded area and
        // the icon sits inset by the padding dimension.
        Box(modifier.background(background, CircleShape).padding(dimensionResource(padding))) {
            // A null description marks the icon as decorative for accessibility services.
            Icon(
                painter = painterResource(R.drawable.ic_radiostations),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(size)),
                tint = colorResource(tint)
            )
        }
    }
}
