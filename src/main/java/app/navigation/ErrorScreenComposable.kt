package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

class ErrorScreenComposable(private val navController : NavController): (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(s : AnimatedContentScope, backStackEntry : NavBackStackEntry) {
        // Closing calls only navController.n(). No route or arguments are passed.
        ErrorScreen(onClose = {
            navController.n()
        } )
    }
}
