/*
 * Composable entry for a navigation destination: each time it is invoked it draws
 * FensavoModuleScreen with a SectionTypeNavigation that wraps the NavHostController given at
 * construction.
 */
package app.navigation

import androidx.compose.runtime.Composable
import fensavo.ui.FensavoModuleScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class ComposableRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        FensavoModuleScreen(SectionTypeNavigation(navController))
    }
}
