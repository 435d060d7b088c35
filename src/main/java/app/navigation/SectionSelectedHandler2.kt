/*
 * Does the same forwarding as SectionOpenHandler: each (id, ContentType) call goes straight to
 * navigateToSection with the held controller.
 */
package app.navigation

import app.content.ContentType
import androidx.navigation.NavController

class SectionSelectedHandler2(
    private val navController : NavController
) : (Long, ContentType) -> Unit {
    override fun invoke(id : Long, sectionType : ContentType) {
        navigateToSection(id, sectionType, navController)
    }
}
