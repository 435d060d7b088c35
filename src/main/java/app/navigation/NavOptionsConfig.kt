package app.navigation

import o3.S_2

class NavOptionsConfig(private val backStackEntry: o3.h_2) : (S_2) -> Unit {
    override fun invoke(navOptions: S_2) {
        // The argument comes from the entry captured at construction, not from navOptions.
        navOptions.a(backStackEntry.b.g) { a = true }
    }
}
