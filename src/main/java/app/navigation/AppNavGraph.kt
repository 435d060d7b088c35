package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.player.viewmodel.PlayerViewModel

/** The destinations of AppNavHost, by route; it opens on Home. */
@Composable
fun AppNavGraph(navController: NavHostController, playerViewModel: PlayerViewModel) {
    NavHost(navController, startDestination = Screen.Home.route) {
        composable(Screen.Home.route) { SectionListComposable(navController)(this, it) }
        composable(Screen.Cookies.route) { HomeScreenComposable(navController)(this, it) }
        composable(Screen.Error.route) { ErrorScreenComposable(navController)(this, it) }
        composable(Screen.Menu.route) { MainScreenComposable(navController)(this, it) }
        composable(Screen.Programming.route) { SectionComposable2(navController)(this, it) }
        composable(Screen.DownloadedMedia.route) { DismissDialogDestination(navController)(this, it) }
        composable(Screen.EpisodeDetail.route) { EpisodeDetailComposable(navController)(this, it) }
        composable(Screen.Sync.route) { PlayerDestination(navController)(this, it) }
        composable(Screen.WebView.route) { SettingsDestination(navController)(this, it) }
        composable(Screen.Settings.route) { SettingsBottomSheetComposable(navController)(this, it) }
        composable(Screen.FendenixMotel.route) { ComposableRoute(navController)(this, it) }
    }
}
