package app.navigation

import androidx.compose.runtime.Composable
import fensavo.ui.FensavoModuleScreen
import o3.O_2

/**
 * Each call builds a fresh SectionTypeLambda around the same controller.
 */
class ComposableRoute(private val navController: O_2) {
    @Composable
    operator fun invoke(receiver: w.l_2, it: o3.h_2) {
        FensavoModuleScreen(SectionTypeLambda(navController))
    }
}
