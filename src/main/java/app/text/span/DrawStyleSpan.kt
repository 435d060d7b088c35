/*
 * Copies a Compose DrawStyle onto the TextPaint used to draw the spanned text. Fill only switches
 * the paint to filled. A Stroke switches it to stroked and copies width, miter limit, join and
 * cap, mapping each Compose value to the matching Paint constant. Any other DrawStyle, or a null
 * paint, leaves the paint as it was.
 */
package app.text.span

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

class DrawStyleSpan(val style: DrawStyle) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(paint: TextPaint?) {
        paint?.let {
            when {
                style == Fill -> {
                    // Stroke width, join and cap set by earlier use are left as they are.
                    paint.style = Paint.Style.FILL
                }
                style is Stroke -> {
                    paint.style = Paint.Style.STROKE
                    paint.strokeWidth = style.width
                    paint.strokeMiter = style.miter
                    // Join or cap values outside the three known ones fall back to MITER and BUTT.
                    paint.strokeJoin = when (style.join) {
                        StrokeJoin.Miter -> Paint.Join.MITER
                        StrokeJoin.Round -> Paint.Join.ROUND
                        StrokeJoin.Bevel -> Paint.Join.BEVEL
                        else -> Paint.Join.MITER
                    }
                    paint.strokeCap = when (style.cap) {
                        StrokeCap.Butt -> Paint.Cap.BUTT
                        StrokeCap.Round -> Paint.Cap.ROUND
                        StrokeCap.Square -> Paint.Cap.SQUARE
                        else -> Paint.Cap.BUTT
                    }
                    // Any path effect already on the paint is cleared for stroked text.
                    paint.pathEffect = null
                }
            }
        }
    }
}
