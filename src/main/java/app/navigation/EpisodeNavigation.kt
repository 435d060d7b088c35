/*
 * Callback taking a content id and type that forwards both, unchanged, to navigateToSection with
 * its controller.
 */
package app.navigation

import androidx.navigation.NavHostController
import app.content.ContentType

class EpisodeNavigation(private val navController: NavHostController) : (Long, ContentType) -> Unit {
    override operator fun invoke(id: Long, sectionType: ContentType) {
        navigateToSection(id, sectionType, navController)
    }
}
