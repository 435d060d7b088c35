/*
 * Draws a screen's icon by passing the screen and its selection flag to ScreenIcon.
 */
package app.navigation2

import androidx.compose.runtime.Composable
import app.navigation.Screen

@Composable
fun ThumbnailComposable(screen: Screen,
                        selected: Boolean){
    ScreenIcon(screen, selected)
}
