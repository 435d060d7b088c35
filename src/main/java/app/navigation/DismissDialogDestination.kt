/*
 * Composable destination that shows DownloadedMediaScreen and hands it a PopBackAction2 bound to
 * the same controller, so pressing back there pops one back stack entry.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.downloadedmedia.screen.DownloadedMediaScreen

class DismissDialogDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        DownloadedMediaScreen(onBackPressed = PopBackAction2(navController))
    }
}
