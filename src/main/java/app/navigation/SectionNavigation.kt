/*
 * Section click callback that forwards the id and content type unchanged to navigateToSection with
 * its stored controller.
 */
package app.navigation

import androidx.navigation.NavHostController
import app.content.ContentType

class SectionNavigation(private val navController: NavHostController) : (Long, ContentType) -> Unit {
    override operator fun invoke(id: Long, sectionType: ContentType) {
        navigateToSection(id, sectionType, navController)
    }
}
