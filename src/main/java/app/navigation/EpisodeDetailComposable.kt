/*
 * Shows the module screen for an episode. Each module click opens EpisodeDetail again for the
 * clicked id, so episodes stack on top of each other.
 */
package app.navigation

import app.content.ContentType
import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.modules.screen.DrawModuleScreen

class EpisodeDetailComposable(
    private val navController : NavController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        DrawModuleScreen(
            onClickModule = { id: Long, template: ContentType ->
                navigate(
                    navController,
                    route = Screen.EpisodeDetail.route,
                    args = Bundle().apply {
                        // Only the id goes into the Bundle, under "id". The ContentType passed
                        // with the click is ignored.
                        putLong("id", id)
                    }
                )
            }
        )
    }
}
