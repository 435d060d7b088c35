/*
 * No-argument callback that pops the top entry of its controller's back stack.
 */
package app.navigation

import androidx.navigation.NavHostController

class PopBackAction2(private val navController: NavHostController) : () -> Unit {
    override operator fun invoke() {
        navController.popBackStack()
    }
}
