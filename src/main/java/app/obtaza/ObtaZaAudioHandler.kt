/*
 * Adapts a view model to an AudioItem callback, so that each item passed in is forwarded to
 * playAudioFromModule.
 */
package app.obtaza

import app.audio.AudioItem
import renronia.ObtaZaViewModel
import renronia.playAudioFromModule

class ObtaZaAudioHandler(private val viewModel: ObtaZaViewModel) : (AudioItem) -> Unit {
    override fun invoke(audio: AudioItem) {
        viewModel.playAudioFromModule(audio)
    }
}
