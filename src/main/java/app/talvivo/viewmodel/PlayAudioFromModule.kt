/*
 * Converts an audio item to a media item inside a coroutine and asks the shared media manager to
 * play its resolved stream.
 */
package app.talvivo.viewmodel

import media.MediaItemUtils.resolveStream
import app.audio.AudioItem
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.mapper2.toMediaItem

internal fun TalviVoViewModel.playAudioFromModule(module: AudioItem) {
    viewModelScope.launch {
        val mediaItem = module.toMediaItem()

        uiMediaManager.play(listOf(resolveStream(mediaItem, "APP-EXAMPLE-ANDROID")), true)
    }
}
