package app.audio

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import download.DownloadMedia
import download.DownloadedMediaUiState
import app.model.AudioVo

class AudioScreen {

    companion object {
        @Composable
        fun showAudioScreen(
            uiState: DownloadedMediaUiState,
            onPlayAudio: (DownloadMedia) -> Unit,
            modifier: Modifier = Modifier
        ) {

            // The rows are the UI state's list; a tapped row plays its audio. The visible-row count is kept in
            // showAudioList, not here.
            AudioListScreen.showAudioList(
                mediaList = uiState.mediaList.map { AudioVo(it.id, it.title, it.subTitle, it.imageUrl) },
                onPlayMedia = { row -> uiState.mediaList.firstOrNull { it.id == row.id }?.let(onPlayAudio) },
                modifier = modifier
            )
        }
    }
}
