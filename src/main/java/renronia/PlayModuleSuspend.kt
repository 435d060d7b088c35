/*
 * Plays a single audio item by converting it to a media item, resolving its stream with a fixed
 * tag and handing that one item to the view model's media manager.
 */
package renronia

import androidx.lifecycle.viewModelScope
import app.mapper2.toMediaItem
import app.audio.AudioItem
import kotlinx.coroutines.launch
import media.MediaItemUtils

fun ObtaZaViewModel.playAudioFromModule(module: AudioItem) {
    viewModelScope.launch {
        val mediaItem = module.toMediaItem()
        val taggedItem =
            MediaItemUtils.resolveStream(mediaItem, "APP-DEMO-ANDROID")

        uiMediaManager.play(listOf(taggedItem), true)
    }
}
