package app.audio

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import app.error.ErrorBanner
import app.button.CoverButton
import app.model.AudioVo

class MediaListItem(
    private val mediaList: List<AudioVo>,
    private val onPlayMedia: (AudioVo) -> Unit,
    private val state: MutableIntState

)
{
    // Rows below the shown count are drawn; the row at the count shows a button that reveals ten more.
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {

        // Fetched before the branch, so rows past the button still read the list. Indices from
        // items(count) stay in range.
        val audio = mediaList.get(index)
        if (index < state.intValue) {

            AudioItems.showAudioRow(audio, onPlayMedia)
            ErrorBanner()

        } else if (index == state.intValue) {
            // The action holds the same state object across recompositions, so taps always update
            // the shared count.
            val increaseCount = remember {IncreaseCountAction(state)}
            CoverButton(increaseCount)
        }
    }
}
