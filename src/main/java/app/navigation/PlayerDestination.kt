/*
 * Composable destination showing SyncScreen. Its back, sync and done callbacks each just pop the
 * back stack, so all three leave the screen the same way and none navigates elsewhere.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.sync.SyncScreen

class PlayerDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        SyncScreen(
            onBack = { navController.popBackStack() },
            onSync = { navController.popBackStack() },
            onDone = { navController.popBackStack() }
        )
    }
}
