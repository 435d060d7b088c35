package app.ui.graphics

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.unit.LayoutDirection

/**
 * Draws content into a DrawScope.
 */
abstract class Painter {

    /**
     * Paint object to apply alpha and color filter parameters to.
     */
    private var paint: Paint? = null

    /**
     * Flag used to indicate whether a saveLayer should be used
     */
    private var useLayer: Boolean = false

    /**
     * ColorFilter used for drawing the provided [Painter].
     * @see ColorFilter
     */
    private var colorFilter: ColorFilter? = null

    /**
     * Opacity of the provided [Painter] used for drawing.
     */
    private var alpha: Float = DefaultAlpha

    /**
     * Layout direction last used when drawing.
     */
    private var layoutDirection: LayoutDirection = LayoutDirection.Ltr

    /**
     * Intrinsic size of the content drawn by the [Painter]
     */
    abstract val intrinsicSize: Size

    /**
     * Draws the [Painter] onto the provided [DrawScope]. The receiver [DrawScope]
     * provides the draw scope context information around the [Painter] bounds for
     * scaling as well as draw context information such as pixel density
     * @param size The size of the [Painter].
     * @param alpha Opacity to be applied to the [Painter] when it is rendered onto
     * the output buffer from 0 being fully transparent to 1 being fully opaque.
     * @param colorFilter colorFilter to be applied to the [Painter] when it is rendered onto
     * the output buffer.
     */
    fun DrawScope.draw(
        size: Size,
        alpha: Float,
        colorFilter: ColorFilter?
    ) {
        // State is cached between draws, so the paint and layer are reconfigured only when alpha
        // differs from the last call.
        if (this@Painter.alpha != alpha) {
            // A false return means the subclass cannot apply alpha itself, so a translucent alpha
            // is applied through a layer paint instead.
            if (!applyAlpha(alpha)) {
                if (alpha == 1.0f) {
                    paint?.alpha = alpha
                    useLayer = false
                } else {
                    useLayer = true
                    val p = paint ?: Paint().also { paint = it }
                    p.alpha = alpha
                }
            }
            // Stored even when the subclass applied it, so repeating the same alpha skips this
            // block next time.
            this@Painter.alpha = alpha
        }

        if (this@Painter.colorFilter != colorFilter) {
            // Mirrors the alpha path: a filter the subclass rejects goes on the layer paint.
            if (!applyColorFilter(colorFilter)) {
                if (colorFilter == null) {
                    paint?.colorFilter = null
                    useLayer = false
                } else {
                    useLayer = true
                    val p = paint ?: Paint().also { paint = it }
                    p.colorFilter = colorFilter
                }
            }
            this@Painter.colorFilter = colorFilter
        }

        // This reads the DrawScope's direction, which shadows the cached field.
        val layoutDirection = layoutDirection
        if (this@Painter.layoutDirection != layoutDirection) {
            onLayoutDirectionChanged(layoutDirection)
            this@Painter.layoutDirection = layoutDirection
        }

        // For example, a 100x80 scope with a 60x50 size gives insets of 40 on the right and 30 on
        // the bottom. Content then sees a 60x50 area at the top left.
        val widthDiff = this.size.width - size.width
        val heightDiff = this.size.height - size.height
        drawContext.transform.inset(0.0f, 0.0f, widthDiff, heightDiff)
        // Zero alpha or an empty size draws nothing, but the inset is still undone below.
        if (alpha > 0.0f && size.width > 0.0f && size.height > 0.0f) {
            if (useLayer) {
                val bounds = Rect(Offset.Zero, size)
                drawIntoCanvas { canvas ->
                    val p = paint ?: Paint().also { paint = it }
                    // The finally keeps saveLayer and restore paired if onDraw throws.
                    try {
                        canvas.saveLayer(bounds, p)
                        onDraw()
                    } finally {
                        canvas.restore()
                    }
                }
            } else {
                onDraw()
            }
        }

        // Reverses the earlier inset, so later drawing in this scope sees the original bounds.
        drawContext.transform.inset(-0.0f, -0.0f, -widthDiff, -heightDiff)
    }

    /**
     * Override this method to apply alpha to Painter. Return true if alpha can be applied.
     * If this function returns false, alpha is applied through a layer.
     */
    protected open fun applyAlpha(alpha: Float): Boolean = false

    /**
     * Override this method to apply colorFilter to Painter.
     * Return true if colorFilter is configured, otherwise false.
     */
    protected open fun applyColorFilter(colorFilter: ColorFilter?): Boolean = false

    /**
     * Override this method to handle layout direction change.
     */
    protected open fun onLayoutDirectionChanged(layoutDirection: LayoutDirection) {
        /* deliberately empty */
    }

    /**
     * Perform the actual drawing into the provided [DrawScope].
     */
    protected abstract fun DrawScope.onDraw()

}
