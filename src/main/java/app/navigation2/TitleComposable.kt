/*
 * Draws a screen's title by passing the screen and its selection flag to ScreenTitle.
 */
package app.navigation2

import androidx.compose.runtime.Composable
import app.navigation.Screen

@Composable
fun TitleComposable(screen: Screen,
                    selected: Boolean){
    ScreenTitle(screen, selected)
}
