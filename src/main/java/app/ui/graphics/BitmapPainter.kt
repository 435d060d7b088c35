/*
 * Draws a rectangular region of an ImageBitmap, stretched to the current draw size. It overrides
 * the base painter's alpha and color filter hooks to keep both values and pass them straight to
 * drawImage, so the base painter needs no layer for them. Its intrinsic size is the source
 * region's size.
 */
package app.ui.graphics

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize
import kotlin.math.roundToInt

/**
 * BitmapPainter implementation to draw an ImageBitmap into its scaled bounds
 */
class BitmapPainter(
    private val image: ImageBitmap,
    private val srcOffset: IntOffset,
    private val srcSize: IntSize
) : Painter() {
    /**
     * Set by applyAlpha and read in onDraw; starts fully opaque.
     */
    private var alpha: Float = 1.0f
    private var tint: ColorFilter? = null
    /**
     * Never reassigned, so drawing always uses low filter quality.
     */
    private var filterQuality: FilterQuality = FilterQuality.Low

    /**
     * Equals the source region, so intrinsicSize reports the cropped size, not the full bitmap.
     */
    private val dstSize: IntSize = srcSize

    /**
     * Returning true tells the base painter that alpha is handled here, so it draws without a
     * saveLayer.
     */
    protected override fun applyAlpha(alpha: Float): Boolean {
        this.alpha = alpha
        return true
    }

    protected override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        this.tint = colorFilter
        return true
    }

    /**
     * Equality and hashCode ignore alpha and tint. They compare only the bitmap, source region and
     * filter quality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BitmapPainter) return false

        if (image != other.image) return false
        if (srcOffset != other.srcOffset) return false
        if (srcSize != other.srcSize) return false
        if (filterQuality != other.filterQuality) return false

        return true
    }

    override fun hashCode(): Int {
        var result = image.hashCode()
        result = 31 * result + srcOffset.hashCode()
        result = 31 * result + srcSize.hashCode()
        result = 31 * result + filterQuality.hashCode()
        return result
    }

    override fun toString(): String {
        return "BitmapPainter(" +
                "image=$image, " +
                "srcOffset=$srcOffset, " +
                "srcSize=$srcSize, " +
                "filterQuality=${
                    when (filterQuality) {
                        FilterQuality.None -> "None"
                        FilterQuality.Low -> "Low"
                        FilterQuality.Medium -> "Medium"
                        FilterQuality.High -> "High"
                        else -> "Unknown"
                    }
                }" +
                ")"
    }

    /**
     * The destination is the scope size rounded to whole pixels, for example 100.4 by 50.6 becomes
     * 100 by 51. The source region is scaled to fill it.
     */
    protected override fun DrawScope.onDraw() {
        drawImage(
            image = image,
            srcOffset = srcOffset,
            srcSize = srcSize,
            dstSize = IntSize(size.width.roundToInt(), size.height.roundToInt()),
            alpha = alpha,
            colorFilter = tint,
            filterQuality = filterQuality
        )
    }

    override val intrinsicSize: Size
        get() = dstSize.toSize()

    /**
     * Needs a non-negative offset and size, and a size no larger than the bitmap in each
     * dimension. Otherwise construction throws IllegalArgumentException.
     */
    init {
        require(
            srcOffset.x >= 0 && srcOffset.y >= 0 &&
                    srcSize.width >= 0 && srcSize.height >= 0 &&
                    srcSize.width <= image.width &&
                    srcSize.height <= image.height
        )
    }
}
