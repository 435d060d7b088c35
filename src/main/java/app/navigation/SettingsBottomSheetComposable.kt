/*
 * Hosts the settings screen. Closing pops back, and choosing a navigation item opens that item's
 * route. Before the new route is pushed, the stack is popped back to the destination given by
 * backStackEntry.b.g, and that destination stays on the stack because inclusive is false.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import settings.SettingsScreen

class SettingsBottomSheetComposable(private val navController: NavController) {
    @Composable
    operator fun invoke(s : AnimatedContentScope, backStackEntry : NavBackStackEntry) {
        SettingsScreen(
            onClose = {
                navController.navigateUp()
            },
            onNavigationItemType = { settingsItemType ->
                val route = when(settingsItemType) {
                    // Only YouTube and Downloads are mapped to routes here. YouTube opens
                    // Stations, matching the main menu's YouTube item.
                    NavigationItem.YouTube -> Screen.Stations.route
                    NavigationItem.Downloads -> Screen.DownloadedMedia.route
                    else -> ""
                }
                navController.navigate(route) {
                    // Pops to backStackEntry.destination.id with inclusive set to false, unlike
                    // HomeScreenComposable's inclusive pop to that target.
                    popUpTo(backStackEntry.b.g, PopUpExclusiveConfig.popUpExclusive)
                }
            }
        )
    }

}
