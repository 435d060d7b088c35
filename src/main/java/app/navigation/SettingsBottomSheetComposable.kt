package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import settings.SettingsScreen

class SettingsBottomSheetComposable(private val navController: NavController): (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(s : AnimatedContentScope, backStackEntry : NavBackStackEntry) {
        SettingsScreen(
            onClose = {
                navController.n()
            },
            onNavigationItemType = { settingsItemType ->
                val route = when(settingsItemType) {
                    NavigationItem.YouTube -> Screen.Stations.route
                    NavigationItem.Downloads -> Screen.DownloadedMedia.route
                    else -> ""
                }
                navController.navigate(route) {
                    // Pops to backStackEntry.b.g with a set to false, unlike
                    // HomeScreenComposable's inclusive pop to that target.
                    popUpTo(backStackEntry.b.g, PopUpExclusiveConfig.popUpExclusive)
                }
            }
        )
    }

}
