package app.audio.screen

import app.audio.AudioItem
import show.JaviYMarViewModel

/**
 * A function object that passes each tapped item to viewModel.playAudio.
 */
class AudioItemClickHandler(
    private val viewModel: JaviYMarViewModel
) : (AudioItem) -> Unit {
    override fun invoke(audio: AudioItem) {
        viewModel.playAudio(audio)
    }
}
