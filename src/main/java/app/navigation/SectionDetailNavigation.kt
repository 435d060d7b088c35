/*
 * A function object that opens SectionDetail for a Long id. It puts the id in a Bundle under "id",
 * the same key EpisodeDetailComposable uses.
 */
package app.navigation

import android.os.Bundle
import androidx.navigation.NavController

class SectionDetailNavigation(private val navController : NavController) : (Long) -> Unit {
    override fun invoke(id : Long) {
        navigate(
            navController = navController,
            route = Screen.SectionDetail.route,
            args = Bundle().apply {
                putLong("id", id)
            }
        )
    }
}
