/*
 * No-argument callback that pops the top back stack entry of its controller.
 */
package app.navigation

import androidx.navigation.NavHostController

class NavigateUpAction2(private val navController: NavHostController) : () -> Unit {
    override operator fun invoke() {
        navController.popBackStack()
    }
}
