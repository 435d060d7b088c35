/*
 * Collects the download status for one audio id and copies each successful result into
 * isAudioDownloaded in UI state.
 */
package app.player.viewmodel

import result.FetchResult
import kotlinx.coroutines.flow.update
import timber.log.Timber

class CheckAudioDownloadedCoroutine(
    private val viewModel: PlayerViewModel,
    private val audioId: Long
) {
    suspend operator fun invoke() {
        // collect suspends until the flow completes, so this call runs as long as the repository
        // keeps emitting.
        viewModel.downloadStatusRepository.checkCondition(audioId).collect { result ->
            if (result is FetchResult.FetchSuccess) {
                viewModel.uiState.update { state ->
                    state.copy(
                        isAudioDownloaded = result.data
                    )
                }
            } else if (result is FetchResult.FetchFailure) {
                // Failures are only logged, and the flag keeps its old value.
                Timber.tag("PlayerViewModel").e("Error: " + result.error)
            }
        }
    }
}
