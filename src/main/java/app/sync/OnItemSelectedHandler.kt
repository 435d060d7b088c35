/*
 * Plays a chosen audio item through the view model, off the main thread.
 */
package app.sync

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.audio.AudioItem
import app.episode.viewmodel.EpisodeDetailViewModel
import app.episode.viewmodel.playAudio

class OnItemSelectedHandler(val viewModel: EpisodeDetailViewModel) :
    Function1<AudioItem, Unit> {
    @Override
    override fun invoke(item: AudioItem) {
        // The work runs on the injected IO dispatcher in viewModelScope, so it is cancelled when
        // the view model is cleared.
        viewModel.viewModelScope.launch(viewModel.dispatchers.io) { viewModel.playAudio(item) }
    }
}
