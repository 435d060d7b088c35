package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

/**
 * Destination that shows only a back button. A click calls navController.navigateUp() and passes no route
 * or arguments.
 */
class BackButtonComposable(private val navController : NavController) {
    @Composable
    operator fun invoke(scope : AnimatedContentScope, backStackEntry : NavBackStackEntry) {
        BackButton {
            navController.navigateUp()
        }
    }
}
