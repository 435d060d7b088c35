package app.navigation2

import androidx.compose.runtime.Composable
import app.action.ActionType

@Composable
fun TitleComposable(state: ActionType,
                    expanded: Boolean){
    // Passes both arguments unchanged to ScreenTitle and keeps no state of its own.
    ScreenTitle(state, expanded)
}
