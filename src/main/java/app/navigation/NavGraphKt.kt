/*
 * Builds the app's top-level screen: a Scaffold whose content hosts the navigation graph and whose
 * bottom bar stacks an optional mini player above an optional navigation bar. The current route,
 * observed from the back stack, decides whether each of these parts and the background is shown.
 * navigateToSection turns a content id and type into a detail route plus an id argument. It is
 * shared by the mini player click and by the section callback classes in this package. Tab
 * callbacks use the navigate overload imported from app.extensions, which takes a ScreenRoute.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.extensions.navigate
import app.player.ui.MiniPlayer
import app.navigation2.ScreenRoute
import app.navigation2.NavigationBar
import app.player.viewmodel.PlayerViewModel
import app.content.ContentType
import app.ui.ScreenContainer

/**
 * navController defaults to one remembered for this composition, so a caller can pass its own to
 * share it. playerViewModel supplies both the mini player's state and the target of its click.
 */
@Composable
fun AppNavHost(playerViewModel: PlayerViewModel, navController: NavHostController = rememberNavController()) {
    // Backed by observed back stack state, so every navigation change recomposes this function and
    // recomputes the three visibility flags below.
    val currentRoute = currentRoute(navController)

    // Screens that show the mini player above the bottom bar
    val showMiniPlayer = currentRoute in listOf(
            ScreenRoute.Home.route,
            ScreenRoute.RaC.route,
            ScreenRoute.Podcast.route,
            ScreenRoute.TalviVo.route,
            ScreenRoute.Menu.route,
            ScreenRoute.Programming.route,
            ScreenRoute.QuariFen.route,
            ScreenRoute.Stations.route,
            ScreenRoute.DownloadedMedia.route,
            ScreenRoute.Settings.route,
            ScreenRoute.WebView.route,
            ScreenRoute.ProgramDetail.route,
            ScreenRoute.SectionDetail.route,
            ScreenRoute.EpisodeDetail.route,
            ScreenRoute.Tdj.route,
            ScreenRoute.Brarilio.route,
            ScreenRoute.Results.route,
            ScreenRoute.ObtaZa.route,
            ScreenRoute.FendenixMotel.route,
            ScreenRoute.BeldaNor.route,
            ScreenRoute.Interviews.route,
            ScreenRoute.DJs.route,
            ScreenRoute.JaviYMar.route,
            ScreenRoute.DorreNo.route,
    )

    // A route missing from this list, such as OnBoarding, hides the bar, while OnBoarding still
    // gets the background through the list below.
    val showBar = currentRoute in listOf(
            ScreenRoute.Home.route,
            ScreenRoute.RaC.route,
            ScreenRoute.Podcast.route,
            ScreenRoute.TalviVo.route,
            ScreenRoute.Menu.route,
            ScreenRoute.Programming.route,
            ScreenRoute.QuariFen.route,
            ScreenRoute.Stations.route,
            ScreenRoute.DownloadedMedia.route,
            ScreenRoute.Settings.route,
            ScreenRoute.WebView.route,
            ScreenRoute.ProgramDetail.route,
            ScreenRoute.SectionDetail.route,
            ScreenRoute.EpisodeDetail.route,
            ScreenRoute.Tdj.route,
            ScreenRoute.Brarilio.route,
            ScreenRoute.Results.route,
            ScreenRoute.ObtaZa.route,
            ScreenRoute.FendenixMotel.route,
            ScreenRoute.BeldaNor.route,
            ScreenRoute.Interviews.route,
            ScreenRoute.DJs.route,
            ScreenRoute.JaviYMar.route,
            ScreenRoute.DorreNo.route,
    )

    // Same screens plus the onboarding
    val showBackground = currentRoute in listOf(
            ScreenRoute.OnBoarding.route,
            ScreenRoute.Home.route,
            ScreenRoute.RaC.route,
            ScreenRoute.Podcast.route,
            ScreenRoute.TalviVo.route,
            ScreenRoute.Menu.route,
            ScreenRoute.Programming.route,
            ScreenRoute.QuariFen.route,
            ScreenRoute.Stations.route,
            ScreenRoute.DownloadedMedia.route,
            ScreenRoute.Settings.route,
            ScreenRoute.WebView.route,
            ScreenRoute.ProgramDetail.route,
            ScreenRoute.SectionDetail.route,
            ScreenRoute.EpisodeDetail.route,
            ScreenRoute.Tdj.route,
            ScreenRoute.Brarilio.route,
            ScreenRoute.Results.route,
            ScreenRoute.ObtaZa.route,
            ScreenRoute.FendenixMotel.route,
            ScreenRoute.BeldaNor.route,
            ScreenRoute.Interviews.route,
            ScreenRoute.DJs.route,
            ScreenRoute.JaviYMar.route,
            ScreenRoute.DorreNo.route,
    )

    DisposableEffect(Unit) {
        onDispose {
        }
    }

    // The Scaffold's paddingValues keep the graph clear of the bottom bar, whose height changes
    // with the two flags.
    Scaffold(
        content = { paddingValues ->
            ScreenContainer(Modifier.padding(paddingValues), showBackground) {
                AppNavGraph(navController, playerViewModel)
            }
        },
        bottomBar = {
            Column {
                if (showMiniPlayer) {
                    // The click reads the player state when it happens, not at composition. With
                    // no currentCategoryId, the let block returns early and nothing navigates.
                    MiniPlayer(
                        onClickMiniPlayer = { playerViewModel.uiState.value.let { navigateToSection(it.currentCategoryId ?: return@let, it.currentSectionType, navController) } },
                        viewModel = playerViewModel,
                    )
                }
                if (showBar) {
                    val route = navController.currentDestination?.route
                    // Unknown routes fall back to Home
                    val screen = ScreenRoute.values().firstOrNull { it.route == route } ?: ScreenRoute.Home
                    // The arguments are positional, so their order must stay in step with
                    // NavigationBar's parameter list. The first, screen.tab, comes from the route
                    // matched above.
                    NavigationBar(
                        screen.tab,
                        { navController.navigate(ScreenRoute.Home) },
                        { navController.navigate(ScreenRoute.RaC) },
                        { navController.navigate(ScreenRoute.Podcast) },
                        { navController.navigate(ScreenRoute.TalviVo) },
                        { navController.navigate(ScreenRoute.Menu) },
                        { navController.navigate(ScreenRoute.Programming) },
                        { navController.navigate(ScreenRoute.QuariFen) },
                        { navController.navigate(ScreenRoute.Stations) },
                        ObtaZaNavigation(navController),
                        FendenixMotelNavigation(navController),
                        BeldaNorNavigation(navController),
                        DjsNavigation(navController),
                        { navController.navigate(ScreenRoute.Interviews) },
                        { navController.navigate(ScreenRoute.JaviYMar) },
                        { navController.navigate(ScreenRoute.DorreNo) },
                    )
                }
            }
        },
    )
}

/**
 * Maps a content type to its detail route and passes the id in a Bundle under the key "id". For
 * example, Podcast with id 42 opens ProgramDetail with id 42, and RAC_SECTION with the same id
 * opens SectionDetail.
 */
fun navigateToSection(id: Long, sectionType: ContentType, navController: NavController) {
    // Program, TALK_SHOW and Podcast share ProgramDetail, and SEGMENT and NEWSLETTER share
    // EpisodeDetail. Any other type returns before navigating, so the call does nothing.
    val route = when (sectionType) {
        ContentType.Program,
        ContentType.TALK_SHOW,
        ContentType.Podcast -> ScreenRoute.ProgramDetail.route

        ContentType.RAC_SECTION -> ScreenRoute.SectionDetail.route
        ContentType.SEGMENT,
        ContentType.NEWSLETTER -> ScreenRoute.EpisodeDetail.route

        else -> return
    }

    // The id travels in a Bundle rather than in the route string, so the destination must read it
    // from its arguments under this same key.
    val args = Bundle().apply {
        putLong("id", id)
    }

    navController.navigate(route, args)
}

/**
 * Returns null while there is no back stack entry. Because it reads Compose state, it can only be
 * called from a composable, as AppNavHost does.
 */
@Composable
fun currentRoute(navController: NavHostController): String? {
    return navController.currentBackStackEntryAsState().value?.destination?.route
}
