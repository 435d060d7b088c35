/*
 * Lays out repeated_count circular swatches in a horizontal row, spaced by a dimension resource.
 * The swatch at selected_position gets color_selected and every other one gets color_no_selected.
 * Every Int parameter is a resource ID, resolved here or inside BorderBox.
 */
package app.border

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource

object RepeatedBorderColumn {

    @Composable
    fun drawRepeatedBorders(
        selected_position: Int,
        repeated_count: Int,
        item_padding: Int,
        box_size: Int,
        border_size: Int,
        color_selected: Int,
        color_no_selected: Int,
        border_color: Int,
        modifier: Modifier = Modifier
    ) {
        Row(
            modifier = modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(item_padding))
        ) {
            // pos is zero-based, so with repeated_count 3 and selected_position 1 the middle dot
            // is highlighted. An out-of-range position highlights none, and a count of zero or
            // less draws no dots.
            repeat(repeated_count) { pos ->
                val color = if (selected_position == pos) color_selected else color_no_selected
                BorderBox.drawBorder(
                    color = colorResource(color),
                    box_size = box_size,
                    border_size = border_size,
                    border_color = border_color
                )
            }
        }
    }

}
