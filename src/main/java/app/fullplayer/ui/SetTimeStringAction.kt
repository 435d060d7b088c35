package app.fullplayer.ui

import androidx.compose.runtime.MutableState
import app.mapper.toTimeParts
import app.player.viewmodel.DelayAcceptedCoroutine
import app.player.viewmodel.PlayerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Action invoked with a time string.
 * It resets the given loading state, marks the view model as loading and launches the delayed action
 * on the main dispatcher with the time parts parsed from the provided timeString.
 *
 * @param loading The player loading state.
 * @param viewModel The player view model.
 */
class SetTimeStringAction(private val loading: MutableState<Boolean>, private val viewModel: PlayerViewModel) :
    (String) -> Unit {
    override fun invoke(timeString: String) {
        // The local flag is cleared while the view model's own loading state is set.
        loading.value = false
        viewModel.setLoading(true)
        val timeParts = timeString.toTimeParts()
        // Queued on the main thread rather than run inline.
        CoroutineScope(Dispatchers.Main).launch {
            // Parts must destructure in hours, minutes, seconds order.
            val (hours, minutes, seconds) = timeParts
            DelayAcceptedCoroutine(viewModel, listOf(hours * 60 + minutes, seconds))()
        }
    }
}
