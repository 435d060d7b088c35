/*
 * Turns main menu clicks into navigation. Most kinds only pick a route, which then goes through
 * one shared navigate call with options built from this back stack entry. FrontPage and WebView
 * need arguments, so they build a Bundle and call the navigate helper themselves. They then return
 * from the lambda early, so they never receive the shared options.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.squareup.moshi.Moshi
import es.raltalix.project.android.navigation.argument.QuariFenArguments
import es.raltalix.project.android.navigation.argument.WebViewArguments

class MainScreenComposable(private val navController : NavController) {
    @Composable
    operator fun invoke(scope : AnimatedContentScope, backStackEntry : NavBackStackEntry) {
        MainMenu(onMenuItemClick = { menuItem ->
            val route : String = when (menuItem.kind) {
                MenuItem.Kind.Downloaded -> Screen.DownloadedMedia.route
                MenuItem.Kind.Lives -> Screen.Programming.route
                MenuItem.Kind.Settings -> Screen.Settings.route
                // YouTube leads to Stations, the same route SettingsBottomSheetComposable picks
                // for its YouTube item.
                MenuItem.Kind.YouTube -> Screen.Stations.route
                MenuItem.Kind.FrontPage -> {
                    // FrontPage sends title, url, parentCategory and category as Moshi JSON under
                    // front_pages_args. Any reader of this Bundle must use the same key and
                    // QuariFenArguments shape.
                    navigate(
                        navController = navController,
                        route = Screen.QuariFen.route,
                        args = Bundle().apply {
                            // A new Moshi instance and adapter are built on every click. The JSON
                            // string is the only argument this destination receives.
                            putString(
                                "front_pages_args",
                                Moshi.Builder().build()
                                    .adapter(QuariFenArguments::class.java)
                                    .toJson(
                                        QuariFenArguments(
                                            menuItem.title,
                                            menuItem.url,
                                            menuItem.parentCategory,
                                            menuItem.category
                                        )
                                    )
                            )
                        }
                    )
                    // Returning here skips the shared navController.navigate call at the end of
                    // the lambda, so this click navigates only once.
                    return@MainMenu
                }
                MenuItem.Kind.WebView -> {
                    navigate(
                        navController = navController,
                        route = Screen.WebView.route,
                        args = Bundle().apply {
                            // WebView arguments hold only title and url and are serialized by
                            // WebViewArguments itself, not by Moshi, under the key web_view_args.
                            putString("web_view_args",
                                WebViewArguments(menuItem.title, menuItem.url).serialize()
                            )
                        }
                    )
                    return@MainMenu
                }
                else -> ""
            }
            navController.navigate(route,
                (::NavOptionsConfig)(backStackEntry)
            )
        })
    }
}
