/*
 * A click handler for audio items: each call launches AudioSelectContinuation with the chosen item
 * in the view model's scope, on its main dispatcher.
 */
package app.home3

import androidx.lifecycle.viewModelScope
import app.home.viewmodel.AudioSelectContinuation
import app.home.viewmodel.HomeViewModel
import app.audio.AudioItem
import kotlinx.coroutines.launch

class AudioSelectAction(
    private val viewModel: HomeViewModel
) : Function1<AudioItem, Unit> {
    override fun invoke(audio: AudioItem) {
        val vm = viewModel
        vm.viewModelScope.launch(vm.coroutineDispatchers.main, block = AudioSelectContinuation(vm, audio, null))
    }
}
