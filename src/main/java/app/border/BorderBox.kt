/*
 * Draws one circular swatch. The box is filled with a color, clipped to a circle, sized from a
 * dimension resource, and stroked with a circular border whose width and color also come from
 * resource IDs. RepeatedBorderColumn calls it once for each dot.
 */
package app.border

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource

object BorderBox {

    @Composable
    fun drawBorder(
        color: Color,
        box_size: Int,
        border_size: Int,
        border_color: Int,
        modifier: Modifier = Modifier,
    ) {
        // Clip comes before background, so the RectangleShape fill is still drawn as a circle.
        // box_size, border_size and border_color are resource IDs, not pixel or color values.
        Box(
            modifier = modifier
                .clip(CircleShape)
                .background(color = color, shape = RectangleShape)
                .size(dimensionResource(box_size))
                .border(
                    border = BorderStroke(
                        width = dimensionResource(border_size),
                        color = colorResource(border_color)
                    ),
                    shape = CircleShape
                )
        )
    }

}
