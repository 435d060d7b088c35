/*
 * Shows the home screen and sends its section selections to navigateToSection through a
 * SectionSelectedHandler2 built for this controller on each composition.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.home3.HomeScreen

class SectionListComposable(private val navController : NavController) {
    @Composable
    operator fun invoke(scope : AnimatedContentScope, backStackEntry : NavBackStackEntry) {
        HomeScreen((::SectionSelectedHandler2)(navController))
    }
}
