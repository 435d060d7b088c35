package app.talvivo.viewmodel

import media.resolveAudioItem
import app.audio.AudioItem
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import mapper.toMediaItem

internal fun TalviVoViewModel.playAudioFromModule(module: AudioItem) {
    // Launched on the scope's default dispatcher; cancelled if the ViewModel is cleared first.
    viewModelScope.launch {
        val mediaItem = module.toMediaItem()

        uiMediaManager.playMediaItems(
            mediaItems = listOf(mediaItem.resolveAudioItem("APP-EXAMPLE-ANDROID")),
            clubContent = true,
        )
    }
}
