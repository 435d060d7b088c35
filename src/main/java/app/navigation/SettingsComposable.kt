/*
 * Shows the section screen for the settings destination. Section clicks go through a new
 * SectionOpenHandler to navigateToSection, and the bar button pops back with navigateUp.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

class SettingsComposable(
    private val navController : NavController
) {
    @Composable
    operator fun invoke(scope : AnimatedContentScope, backStackEntry : NavBackStackEntry) {
        SectionScreen(
            onSectionClick = (::SectionOpenHandler)(navController),
            onBarButtonClick = { navController.navigateUp() },
        )
    }
}
