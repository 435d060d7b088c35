package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlin.math.atan2

/** The angle of [touch] around [center] in degrees, 0 at the top and growing clockwise, in 0 until 360. */
fun angleBetween(center: Offset, touch: Offset): Float {
    val degrees = Math.toDegrees(atan2((touch.x - center.x).toDouble(), (center.y - touch.y).toDouble())).toFloat()
    return if (degrees < 0f) degrees + 360f else degrees
}

/** Draws the full ring of a dial: a circle outline of [strokeWidth] around [center]. */
fun DrawScope.drawRingTrack(center: Offset, radius: Float, density: Density, color: Color, strokeWidth: Dp) {
    drawCircle(color = color, radius = radius, center = center, style = Stroke(width = with(density) { strokeWidth.toPx() }))
}
