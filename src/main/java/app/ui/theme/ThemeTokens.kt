package app.ui.theme

import androidx.compose.material3.Shapes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily

/** The fixed colours of the static scheme. */
object ColorTokens {
    val primary = Color(0xFF0A3D91)
    val tertiary = Color(0xFFE30613)
}

val shapes = Shapes()

/** The typeface of the createTextStyleWithDefaults styles. */
val defaultFontFamily: FontFamily = FontFamily.SansSerif

/** The typeface of the createTextStyle styles. */
val secondaryFontFamily: FontFamily = FontFamily.Default
