/*
 * Navigation option block that pops the back stack through the stored entry's destination,
 * removing that destination as well.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptionsBuilder

class NavOptionsConfig(private val backStackEntry: NavBackStackEntry) : (NavOptionsBuilder) -> Unit {
    override fun invoke(navOptions: NavOptionsBuilder) {
        navOptions.popUpTo(backStackEntry.destination.id) { inclusive = true }
    }
}
