/*
 * Fills the available space with a Box and draws the given content inside it. The screen
 * background colour is added only when asked for.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import app.R

/** The area the screens are drawn in, on the screen background when [showBackground]. */
@Composable
fun ScreenContainer(modifier: Modifier = Modifier, showBackground: Boolean, content: @Composable () -> Unit) {
    // When showBackground is false, the bare Modifier leaves the chain unchanged and no background
    // is drawn.
    Box(
        modifier = modifier
            .fillMaxSize()
            .then(if (showBackground) Modifier.background(colorResource(R.color.screen_background)) else Modifier)
    ) {
        content()
    }
}
