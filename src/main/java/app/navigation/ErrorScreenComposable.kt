/*
 * Shows the error screen already active and uses its retry action as the way back. Retrying pops
 * this destination and reloads nothing here.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.feature.content.ErrorScreen
import app.ui.state.ErrorScreenState

class ErrorScreenComposable(private val navController : NavController) {
    /**
     * ErrorScreenState is rebuilt on every composition, and the trailing empty lambda hands
     * ErrorScreen a no-op for its last parameter.
     */
    @Composable
    operator fun invoke(scope : AnimatedContentScope, backStackEntry : NavBackStackEntry) {
        // Closing calls only navController.navigateUp(). No route or arguments are passed.
        ErrorScreen(ErrorScreenState(isErrorActive = true), onRetry = {
            navController.navigateUp()
        }) {}
    }
}
