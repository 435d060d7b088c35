/*
 * Hosts the cookies screen as a gate before Home. When the interstitial is dismissed, Home is
 * pushed and this destination is removed from the back stack.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.cookies.CookiesScreen

class HomeScreenComposable(private val navController : NavController) {
    @Composable
    operator fun invoke(scope : AnimatedContentScope, backStackEntry : NavBackStackEntry) {
        // The popUpTo inside the builder runs as part of the same navigate call, so Home takes the
        // place of this entry rather than sitting above it.
        CookiesScreen(onInterstitialDismissed = {
            navController.navigate(Screen.Home.route) {
                // Uses the shared inclusive instance, which sets inclusive to true, unlike
                // SettingsBottomSheetComposable's pop.
                popUpTo(backStackEntry.destination.id, PopUpInclusiveConfig.popUpInclusive)
            }
        })
    }
}
