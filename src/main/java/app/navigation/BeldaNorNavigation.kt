package app.navigation

import androidx.navigation.NavHostController
import app.extensions.navigate
import app.navigation2.ScreenRoute

/**
 * This function object is handed to NavigationBar and opens the BeldaNor route.
 */
class BeldaNorNavigation(private val navController: NavHostController) : () -> Unit {
    override operator fun invoke() {
        navController.navigate(ScreenRoute.BeldaNor)
    }
}
