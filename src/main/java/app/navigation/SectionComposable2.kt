package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.programming.ProgrammingScreen

class SectionComposable2(
    private val navController : NavController
) {
    @Composable
    operator fun invoke(scope : AnimatedContentScope, backStackEntry : NavBackStackEntry) {
        // The bar button calls navigateUp(). Section clicks go through SectionOpenHandler, with the same
        // wiring as SettingsComposable.
        ProgrammingScreen(
            onBackPressed = {
                navController.navigateUp()
            },
            onClickModule = (::SectionOpenHandler)(navController)
        )
    }
}
