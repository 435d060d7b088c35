/*
 * Composable destination that shows SearchBar and wires its back action to NavigateUpAction2,
 * which pops the top back stack entry.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.search.SearchBar

class SettingsDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        SearchBar(onBack = NavigateUpAction2(navController))
    }
}
