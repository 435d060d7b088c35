/*
 * Composable destination showing EldaVioScreen, whose section clicks go through SectionNavigation
 * to navigateToSection, so only types with a detail route lead anywhere.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.eldavio.EldaVioScreen

class SectionDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        EldaVioScreen(onSectionClick = SectionNavigation(navController))
    }
}
