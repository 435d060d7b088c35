package app.audio

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import download.DownloadedMediaUiState
import app.model.AudioVo

class AudioScreen {

    companion object {
        @Composable
        fun showAudioScreen(
            uiState: DownloadedMediaUiState,
            onPlayAudio: (AudioVo) -> Unit,
            modifier: Modifier = Modifier
        ) {

            // The list comes straight from the UI state. The visible-row count is kept in
            // showAudioList, not here.
            AudioListScreen.showAudioList(
                mediaList = uiState.mediaList,
                onPlayMedia = onPlayAudio,
                modifier = modifier
            )
        }
    }
}
