package ui.style

import graphics.Shader
import graphics.ShaderBrush
import graphics.Size

/**
 * [Brush] backed by a [ShaderBrush] with its own alpha.
 */
data class BrushStyle(val value: ShaderBrush, override val alpha: Float) : Brush {
    override val intrinsicSize: Size
        get() = Size.Unspecified
    override val shader: Shader
        get() = value
}
