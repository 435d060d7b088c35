package app.obtaza

import androidx.lifecycle.viewModelScope
import app.audio.AudioItem
import renronia.ObtaZaViewModel
import kotlinx.coroutines.launch

/**
 * Implementing the function type lets an instance be passed directly as playAudio.
 */
class ObtaZaAudioHandler(private val viewModel: ObtaZaViewModel) : (AudioItem) -> Unit {
    override fun invoke(audio: AudioItem) {
        viewModel.viewModelScope.launch(viewModel.repository.playbackContext) {
            viewModel.playModuleSuspend(audio)
        }
    }
}
