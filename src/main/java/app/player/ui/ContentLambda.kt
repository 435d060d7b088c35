/*
 * Captures the arguments of PlayerScreens.LoadingProgress as a function object, so that screen can
 * be called again with the same modifier, view model and flags.
 */
package app.player.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.player.viewmodel.PlayerViewModel

class ContentLambda(
    private val changedFlags: Int,
    private val defaultFlags: Int,
    private val modifier: Modifier,
    private val viewModel: PlayerViewModel,
) : (Composer, Int) -> Unit {
    // Re-invokes the screen with the captured arguments on recomposition.
    override fun invoke(composer: Composer, changed: Int) {
        // The changed argument of invoke is ignored; the captured flags get bit 1 set before
        // updateChangedFlags.
        PlayerScreens.LoadingProgress(
            updateChangedFlags(changedFlags or 1),
            defaultFlags,
            composer,
            modifier,
            viewModel,
        )
    }
}
