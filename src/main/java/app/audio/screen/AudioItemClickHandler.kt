/*
 * Turns a tap on an AudioItem into a playAudio request on the shared ShowViewModel.
 */
package app.audio.screen

import app.audio.AudioItem
import show.ShowViewModel

class AudioItemClickHandler(
    private val viewModel: ShowViewModel
) : (AudioItem) -> Unit {
    override fun invoke(audio: AudioItem) {
        viewModel.playAudio(audio)
    }
}
