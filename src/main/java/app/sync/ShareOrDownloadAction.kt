/*
 * Acts as a download toggle for the current downloadable audio. When it is already downloaded, the
 * download is removed. Otherwise the download is tracked in analytics and a new download is
 * started.
 */
package app.sync

import a2.A_2
import media.MediaItemUtils
import app.episode.viewmodel.EpisodeDetailViewModel

class BackAccessibilityText(viewModel: EpisodeDetailViewModel) : Function0<Unit> {

    val viewModel: EpisodeDetailViewModel

    @Override
    override fun invoke() {
        val uiState = viewModel.uiState
        val isAudioDownloaded = uiState.value.isAudioDownloaded
        val downloadManager = viewModel.downloadManager
        if (isAudioDownloaded) {
            uiState.value.downloadableAudio?.let { downloadManager.removeDownload(it) }
            // Returning here keeps a removal from also being tracked or started again.
            return
        }
        viewModel.analyticsManager.trackDownload(
            uiState.value.downloadableAudio?.b?.a.toString()
        )
        val downloadableAudio: A_2? = uiState.value.downloadableAudio
        if (downloadableAudio != null) {
            // The remaining time is divided by 60000 with integer truncation, so 150000 becomes 2.
            downloadManager.startDownload(
                MediaItemUtils.generateDownloadableAudio(
                    (MediaItemUtils.calculateRemainingTime(uiState.value.downloadableAudio).toLong() / 60000).toInt(),
                    downloadableAudio
                )
            )
        }
    }

    init {
        this.viewModel = viewModel
    }
}
