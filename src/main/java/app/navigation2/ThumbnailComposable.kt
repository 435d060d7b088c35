package app.navigation2

import androidx.compose.runtime.Composable
import app.navigation.Screen

@Composable
fun ThumbnailComposable(state: Screen,
                        expanded: Boolean){
    // Passes both arguments unchanged to ScreenIcon and keeps no state of its own.
    ScreenIcon(state, expanded)
}
