/*
 * Provides the app's Material theme and a family of composable text-style factories. Each style
 * function turns a design size and line height into TextUnit values through calculateTextSpacing
 * and looks up its color from a resource id with colorResource. It then passes these to one of two
 * builders. The builders differ only in font family: createTextStyle uses secondaryFontFamily and
 * needs an explicit alignment, while createTextStyleWithDefaults uses defaultFontFamily and falls
 * back to Start. ThemeSurface picks a dynamic or a static light color scheme and wraps content in
 * MaterialTheme. Because colorResource is composable, every style function must be called during
 * composition.
 */
package app.ui.theme

import android.os.Build
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import app.ui.util.calculateTextSpacing

/**
 * Static light scheme used whenever dynamic color is not applied. Secondary reuses the primary
 * token, so the two roles share one color. Roles not set here keep the lightColorScheme defaults.
 */
val scheme = lightColorScheme(
    primary = ColorTokens.primary,
    secondary = ColorTokens.primary,
    tertiary = ColorTokens.tertiary
)

/**
 * Uses the secondary font family, 20 size over 22 line height, aligned to the start.
 */
@Composable
fun cardStyle(colorIndex: Int): TextStyle = createTextStyle(
    calculateTextSpacing(20),
    FontWeight.Normal,
    calculateTextSpacing(22),
    colorResource(colorIndex),
    TextAlign.Start
)

/**
 * colorIndex is passed straight to colorResource, so it must be a color resource id; any other
 * value fails when the style is built, not when it is declared.
 */
@Composable
fun menuStyle(colorIndex: Int): TextStyle = createTextStyle(
    calculateTextSpacing(24),
    FontWeight.SemiBold,
    calculateTextSpacing(28),
    colorResource(colorIndex),
    TextAlign.Start
)

/**
 * The size and line height both go through calculateTextSpacing, so the line height
 * stays 4 above the size (20 and 24) in the same units.
 */
@Composable
fun headlineStyle(colorIndex: Int): TextStyle = createTextStyleWithDefaults(
    calculateTextSpacing(20),
    FontWeight.Normal,
    calculateTextSpacing(24),
    colorResource(colorIndex)
)

/**
 * No alignment is passed, so createTextStyleWithDefaults applies Start.
 */
@Composable
fun buttonStyle(colorIndex: Int): TextStyle = createTextStyleWithDefaults(
    calculateTextSpacing(16),
    FontWeight.Medium,
    calculateTextSpacing(19),
    colorResource(colorIndex)
)

@Composable
fun sectionStyle(colorIndex: Int): TextStyle = createTextStyleWithDefaults(
    calculateTextSpacing(20),
    FontWeight.Normal,
    calculateTextSpacing(22),
    colorResource(colorIndex)
)

@Composable
fun helperStyle(colorIndex: Int): TextStyle = createTextStyleWithDefaults(
    calculateTextSpacing(12),
    FontWeight.Medium,
    calculateTextSpacing(16),
    colorResource(colorIndex)
)

/**
 * One of the smallest styles at 11 over 13, bold and centered, in the default font family.
 */
@Composable
fun tooltipStyle(colorIndex: Int): TextStyle = createTextStyleWithDefaults(
    calculateTextSpacing(11),
    FontWeight.Bold,
    calculateTextSpacing(13),
    colorResource(colorIndex),
    TextAlign.Center
)

@Composable
fun displayStyle(colorIndex: Int): TextStyle = createTextStyle(
    calculateTextSpacing(28),
    FontWeight.Normal,
    calculateTextSpacing(32),
    colorResource(colorIndex),
    TextAlign.Start
)

@Composable
fun subtitleStyle(colorIndex: Int): TextStyle = createTextStyle(
    calculateTextSpacing(16),
    FontWeight.Bold,
    calculateTextSpacing(19),
    colorResource(colorIndex),
    TextAlign.Center
)

@Composable
fun dialogStyle(colorIndex: Int): TextStyle = createTextStyle(
    calculateTextSpacing(11),
    FontWeight.SemiBold,
    calculateTextSpacing(13),
    colorResource(colorIndex),
    TextAlign.Start
)

/**
 * The largest style here at 40 over 44, centered, in the secondary font family.
 */
@Composable
fun bodyStyle(colorIndex: Int): TextStyle = createTextStyle(
    calculateTextSpacing(40),
    FontWeight.Normal,
    calculateTextSpacing(44),
    colorResource(colorIndex),
    TextAlign.Center
)

@Composable
fun labelStyle(colorIndex: Int): TextStyle = createTextStyleWithDefaults(
    calculateTextSpacing(16),
    FontWeight.Normal,
    calculateTextSpacing(18),
    colorResource(colorIndex),
    TextAlign.Start
)

@Composable
fun titleStyle(colorIndex: Int): TextStyle = createTextStyleWithDefaults(
    calculateTextSpacing(16),
    FontWeight.Normal,
    calculateTextSpacing(19),
    colorResource(colorIndex)
)

/**
 * Alignment is a parameter defaulting to Center, whereas iconStyle and captionStyle default to
 * Start.
 */
@Composable
fun overlineStyle(colorIndex: Int, textAlign: TextAlign = TextAlign.Center): TextStyle = createTextStyleWithDefaults(
    calculateTextSpacing(12),
    FontWeight.SemiBold,
    calculateTextSpacing(16),
    colorResource(colorIndex),
    textAlign
)

@Composable
fun labelSmallStyle(colorIndex: Int): TextStyle = createTextStyleWithDefaults(
    calculateTextSpacing(16),
    FontWeight.Medium,
    calculateTextSpacing(18),
    colorResource(colorIndex),
    TextAlign.Start
)

@Composable
fun iconStyle(colorIndex: Int, textAlign: TextAlign = TextAlign.Start): TextStyle = createTextStyleWithDefaults(
    calculateTextSpacing(16),
    FontWeight.SemiBold,
    calculateTextSpacing(18),
    colorResource(colorIndex),
    textAlign
)

/**
 * Same size, weight and line height as overlineStyle; only the default alignment differs (Start
 * here, Center there).
 */
@Composable
fun captionStyle(colorIndex: Int, textAlign: TextAlign = TextAlign.Start): TextStyle = createTextStyleWithDefaults(
    calculateTextSpacing(12),
    FontWeight.SemiBold,
    calculateTextSpacing(16),
    colorResource(colorIndex),
    textAlign
)

/**
 * Omits alignment, so the builder's Start default applies.
 */
@Composable
fun errorStyle(colorIndex: Int): TextStyle = createTextStyleWithDefaults(
    calculateTextSpacing(18),
    FontWeight.Normal,
    calculateTextSpacing(20),
    colorResource(colorIndex)
)

@Composable
fun chipStyle(colorIndex: Int): TextStyle = createTextStyleWithDefaults(
    calculateTextSpacing(16),
    FontWeight.Bold,
    calculateTextSpacing(19),
    colorResource(colorIndex)
)

@Composable
fun hintStyle(colorIndex: Int): TextStyle = createTextStyleWithDefaults(
    calculateTextSpacing(18),
    FontWeight.SemiBold,
    calculateTextSpacing(20),
    colorResource(colorIndex)
)

@Composable
fun footerStyle(colorIndex: Int): TextStyle = createTextStyle(
    calculateTextSpacing(16),
    FontWeight.Normal,
    calculateTextSpacing(20),
    colorResource(colorIndex),
    TextAlign.Start
)

/**
 * Matches errorStyle's 18 over 20 and Normal weight, but uses the secondary font family and is
 * centered.
 */
@Composable
fun badgeStyle(colorIndex: Int): TextStyle = createTextStyle(
    calculateTextSpacing(18),
    FontWeight.Normal,
    calculateTextSpacing(20),
    colorResource(colorIndex),
    TextAlign.Center
)

@Composable
fun inputStyle(colorIndex: Int): TextStyle = createTextStyleWithDefaults(
    calculateTextSpacing(16),
    FontWeight.Normal,
    calculateTextSpacing(20),
    colorResource(colorIndex)
)

@Composable
fun tabStyle(colorIndex: Int): TextStyle = createTextStyle(
    calculateTextSpacing(14),
    FontWeight.Bold,
    calculateTextSpacing(16),
    colorResource(colorIndex),
    TextAlign.Center
)

@Composable
fun placeholderStyle(colorIndex: Int): TextStyle = createTextStyle(
    calculateTextSpacing(16),
    FontWeight.SemiBold,
    calculateTextSpacing(20),
    colorResource(colorIndex),
    TextAlign.Start
)

/**
 * Center is passed explicitly, overriding the builder's Start default.
 */
@Composable
fun listStyle(colorIndex: Int): TextStyle = createTextStyleWithDefaults(
    calculateTextSpacing(16),
    FontWeight.Normal,
    calculateTextSpacing(19),
    colorResource(colorIndex),
    TextAlign.Center
)

@Composable
fun messageStyle(colorIndex: Int): TextStyle = createTextStyleWithDefaults(
    calculateTextSpacing(16),
    FontWeight.Normal,
    calculateTextSpacing(20),
    colorResource(colorIndex),
    TextAlign.Center
)

/**
 * Secondary font family at 12 over 16, start aligned.
 */
@Composable
fun tabSecondaryStyle(colorIndex: Int): TextStyle = createTextStyle(
    calculateTextSpacing(12),
    FontWeight.Normal,
    calculateTextSpacing(16),
    colorResource(colorIndex),
    TextAlign.Start
)

@Composable
fun moduleHeadLineLarge(colorIndex: Int): TextStyle = createTextStyle(
    calculateTextSpacing(24),
    FontWeight.Bold,
    calculateTextSpacing(28),
    colorResource(colorIndex),
    TextAlign.Start
)

@Composable
fun moduleHeadLineSemiBold(colorIndex: Int): TextStyle = createTextStyle(
    calculateTextSpacing(18),
    FontWeight.SemiBold,
    calculateTextSpacing(22),
    colorResource(colorIndex),
    TextAlign.Start
)

/**
 * Smaller sibling of the module headline styles, but built with the default font family rather
 * than the secondary one.
 */
@Composable
fun moduleLabelRegular(colorIndex: Int): TextStyle = createTextStyleWithDefaults(
    calculateTextSpacing(14),
    FontWeight.Normal,
    calculateTextSpacing(18),
    colorResource(colorIndex)
)

/**
 * Shared builder for the default font family. textAlign has a default so callers may omit it, and
 * letterSpacing is left Unspecified so no tracking is forced on the text.
 */
@Composable
fun createTextStyleWithDefaults(
    fontSize: TextUnit,
    fontWeight: FontWeight,
    lineHeight: TextUnit,
    color: Color,
    textAlign: TextAlign = TextAlign.Start
): TextStyle = TextStyle(
    color = color,
    fontSize = fontSize,
    fontWeight = fontWeight,
    fontFamily = defaultFontFamily,
    letterSpacing = TextUnit.Unspecified,
    textAlign = textAlign,
    lineHeight = lineHeight
)

/**
 * Root theme wrapper. useDynamicColor defaults to true, so callers get wallpaper-based colors on
 * supported devices unless they opt out.
 */
@Composable
fun ThemeSurface(
    useDynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    // Dynamic color is only tried when it is requested and the device runs Android S or later. For
    // example, useDynamicColor = true on an API 30 device still falls through to the static
    // scheme.
    val colorScheme = if (useDynamicColor &&
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    ) {
        // LocalContext is read only in this branch because dynamicLightColorScheme needs a Context
        // to read the system palette.
        val context = LocalContext.current
        dynamicLightColorScheme(context)
    } else {
        // Fallback for older devices or when dynamic color is turned off.
        scheme
    }
    // Only colors and shapes are supplied, so typography stays at the MaterialTheme default; the
    // style functions in this file are applied per text, not through the theme.
    MaterialTheme(
        colorScheme = colorScheme,
        shapes = shapes,
        content = content
    )
}

/**
 * Builder for the secondary font family. Unlike createTextStyleWithDefaults, textAlign has no
 * default, so every caller must choose an alignment.
 */
@Composable
fun createTextStyle(
    fontSize: TextUnit,
    fontWeight: FontWeight,
    lineHeight: TextUnit,
    color: Color,
    textAlign: TextAlign
): TextStyle {
    // Identical to the default builder's TextStyle except for the font family, so keep other
    // property changes in sync between the two.
    return TextStyle(
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontFamily = secondaryFontFamily,
        letterSpacing = TextUnit.Unspecified,
        textAlign = textAlign,
        lineHeight = lineHeight
    )
}
