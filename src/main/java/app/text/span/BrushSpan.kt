/*
 * Applies a Compose ShaderBrush and an alpha to Android text as a character span. The shader is
 * derived from the size stored in colorState, so that size must be set before drawing for the
 * brush to show. Setting a structurally different size makes the shader be recreated on the next
 * read.
 */
package app.text.span

import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush
import com.google.android.gms.internal.ads.h9_2

class BrushSpan(val brush: ShaderBrush, val alpha: Float) : CharacterStyle(), UpdateAppearance {
    val colorState: MutableState<Size> = mutableStateOf(
        Size.Unspecified,
        structuralEqualityPolicy(),
    )

    // The shader is only created once a known, non-empty size has been set.
    val shaderState: State<Shader?> = derivedStateOf {
        if (colorState.value == Size.Unspecified || colorState.value.isEmpty()) {
            null
        } else {
            brush.createShader(colorState.value)
        }
    }

    override fun updateDrawState(paint: TextPaint) {
        if (!alpha.isNaN())
            // Alpha is clamped to 0..1 and scaled to 0..255 before being passed to h9_2.c, e.g.
            // 0.5 gives 127.5. A NaN alpha leaves the paint's alpha unchanged.
            paint.alpha = h9_2.c(alpha.coerceIn(0f, 1f) * 255)
        paint.shader = shaderState.value
    }
}
