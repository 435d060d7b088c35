/*
 * Turns a click on an AudioItem into a coroutine, launched in the view model's scope on its main
 * dispatcher, that passes the item to handleAudio.
 */
package app.audio2

import androidx.lifecycle.viewModelScope
import viewmodel.AudioViewModel
import kotlinx.coroutines.launch
import app.audio.AudioItem

class AudioClickHandler(
    private val viewModel: AudioViewModel
) : (AudioItem) -> Unit {
    override fun invoke(audio: AudioItem) {
        viewModel.viewModelScope.launch(viewModel.dispatchers.main) {
            viewModel.handleAudio(
                audio = audio
            )
        }
    }
}
