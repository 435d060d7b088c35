/*
 * Adapts an (id, ContentType) click to navigateToSection, passing both values and the held
 * controller through unchanged.
 */
package app.navigation

import app.content.ContentType
import androidx.navigation.NavController

class SectionOpenHandler(
    private val navController : NavController
) : (Long, ContentType) -> Unit {
    override fun invoke(id : Long, sectionType : ContentType) {
        navigateToSection(id, sectionType, navController)
    }
}
