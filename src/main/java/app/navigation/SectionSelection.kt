/*
 * Adapts navigateToSection to a (Long, ContentType) callback by supplying the NavHostController
 * held at construction.
 */
package app.navigation

import app.content.ContentType
import androidx.navigation.NavHostController

class SectionSelection(private val navController: NavHostController) : (Long, ContentType) -> Unit {
    override fun invoke(id: Long, sectionType: ContentType) {
        navigateToSection(id, sectionType, navController)
    }
}
