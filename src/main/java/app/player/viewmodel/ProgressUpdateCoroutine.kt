/*
 * Syncs progress in a loop until playWanted turns false, waiting between passes.
 */
package app.player.viewmodel

import app.playback.PlaybackUtils.isStreaming
import kotlinx.coroutines.delay

class ProgressUpdateCoroutine(
    private val viewModel: PlayerViewModel
) {
    suspend operator fun invoke() {
        while (viewModel.playWanted) {
            viewModel.syncProgress()
            // A stream outside an ad waits 30 s between syncs; an ad or other audio waits 1 s.
            val timeout = if (!viewModel.mediaManager.isPlayingAd() &&
                viewModel.uiState.value.audioType?.isStreaming() == true
            ) 30000L else 1000L
            delay(timeout)
        }
    }
}
