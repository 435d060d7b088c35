package app.navigation2

import androidx.compose.runtime.Composable
import app.action.ActionType

@Composable
fun ThumbnailComposable(state: ActionType,
                        expanded: Boolean){
    // Passes both arguments unchanged to ScreenIcon and keeps no state of its own.
    ScreenIcon(state, expanded)
}
