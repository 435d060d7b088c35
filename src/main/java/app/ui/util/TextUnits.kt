package app.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** A text size in sp that stays the same whatever font scale the user has chosen. */
@Composable
fun calculateTextSpacing(size: Int): TextUnit = (size / LocalDensity.current.fontScale).sp
