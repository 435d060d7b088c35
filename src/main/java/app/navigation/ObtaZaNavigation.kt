package app.navigation

import androidx.navigation.NavHostController
import app.extensions.navigate
import app.navigation2.ScreenRoute

/**
 * This function object is handed to NavigationBar and opens the ObtaZa route.
 */
class ObtaZaNavigation(private val navController: NavHostController) : () -> Unit {
    override operator fun invoke() {
        navController.navigate(ScreenRoute.ObtaZa)
    }
}
