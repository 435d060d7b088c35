package app.navigation

import app.content.ContentType
import o3.O_2

class SectionSelection(private val navController: O_2) : (Long, ContentType) -> Unit {
    /**
     * Arguments are passed through unchanged, along with the controller captured at construction.
     */
    override fun invoke(id: Long, sectionType: ContentType) {
        navigateToSection(id, sectionType, navController)
    }
}
