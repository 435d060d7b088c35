package app.navigation

import androidx.navigation.NavController
import kotlin.jvm.functions.Function0

/**
 * Zero-argument close callback. Every invoke calls navController.navigateUp().
 */
class NavigateBackOnClose(
    private val navController : NavController
) : Function0<Unit> {
    override fun invoke() {
        navController.navigateUp()
    }
}
