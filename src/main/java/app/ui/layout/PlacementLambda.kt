/*
 * Wraps a MeasureScope layout call as a three-argument function that adds fixed horizontal and
 * vertical padding to the measured size, then clamps the result to the given constraints.
 */
package app.ui.layout

import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import kotlin.jvm.internal.Lambda

class PlacementLambda(private val layoutScope: MeasureScope, private val originalWidth: Constraints, private val paddingPx: Int, private val verticalPadding: Int) : Lambda(3),
    Function3<Int, Int, Function1<Placeable.PlacementScope, Unit>, MeasureResult> {
    /**
     * For example, a width of 100 with paddingPx 16 and maxWidth 110 gives 110. No alignment lines
     * are reported.
     */
    override fun invoke(width: Int, height: Int, placementBlock: Function1<Placeable.PlacementScope, Unit>): MeasureResult {
        return layoutScope.layout(
            originalWidth.constrainWidth(width + paddingPx),
            originalWidth.constrainHeight(height + verticalPadding),
            emptyMap(),
            placementBlock,
        )
    }
}
