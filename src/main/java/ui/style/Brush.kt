package ui.style

import graphics.Shader
import graphics.Size

/**
 * Defines a way to fill a given area with a specific style.
 */
sealed interface Brush {

    /**
     * Shader that could be used to paint content
     */
    val shader: Shader?

    /**
     * Opacity of the brush applied to its contents
     */
    val alpha: Float

    /**
     * Intrinsic size of the brush contents
     */
    val intrinsicSize: Size

    /**
     * Merges details from this brush with the [other] provided brush. If some parameters
     * are not set, values from both [Brush] are merged.
     */
    fun merge(other: Brush): Brush = when {
        // Fast path: if both are BrushStyle brushes, update only the alpha.
        other is BrushStyle && this is BrushStyle -> {
            // Takes other's shader; a NaN alpha on other means unset, so this alpha is kept. For
            // example, this alpha 0.5 merged with other alpha NaN gives 0.5.
            BrushStyle(
                other.value,
                if (other.alpha.isNaN()) alpha else other.alpha
            )
        }
        // Fast path: if other is BrushStyle, return that.
        other is BrushStyle && this !is BrushStyle -> other
        // Fast path: if other is not BrushStyle, return this.
        other !is BrushStyle && this is BrushStyle -> this
        else -> other.ifUnspecified { this }
    }

    /**
     * Marks an unset brush: null shader, NaN alpha, unspecified size.
     */
    object Unspecified : Brush {
        override val shader: Shader?
            get() = null
        override val alpha: Float
            get() = Float.NaN
        override val intrinsicSize: Size
            get() = Size.Unspecified
    }

    /**
     * Returns this unless it equals Unspecified; block runs only in that case.
     */
    fun ifUnspecified(block: () -> Brush) = if (this != Unspecified) this else block()
}
