/*
 * Turns a view model into an audio-item callback that starts playback from the module.
 */
package fensavo.ui

import app.audio.AudioItem
import dordanix.viewmodel.DordaNixViewModel

internal class AudioSelectHandler(
    private val viewModel: DordaNixViewModel
) : (AudioItem) -> Unit {
    override fun invoke(audio: AudioItem) {
        viewModel.playAudioFromModule(audio)
    }
}
