package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.programming.ProgrammingScreen

class SectionComposable2(
    private val navController : NavController
) : (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(s : AnimatedContentScope, backStackEntry : NavBackStackEntry) {
        // The bar button calls n(). Section clicks go through SectionOpenHandler, with the same
        // wiring as SettingsComposable.
        ProgrammingScreen(
            onBarButtonClick = {
                navController.n()
            },
            onSectionClick = (::SectionOpenHandler)(navController)
        )
    }
}
