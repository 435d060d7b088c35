/*
 * Rebuilds the queue for a return to live: it loads stations, keeps the playable ones whose "Net"
 * extra equals the last net in UI state, and hands them to the media manager.
 */
package app.player.viewmodel

import media.MediaItemUtils
import app.mapper.currentDayIndex
import app.mapper.dayName

class BackToLiveCoroutine(private val viewModel: PlayerViewModel) {

    suspend operator fun invoke() {
        // Fetch streaming station
        val stations = if (!viewModel.uiState.value.isLastStreamingStation) {
            viewModel.loadStreaming(dayName(currentDayIndex()))
        } else {
            viewModel.loadSchedule()
        }
        val playable = stations
            .filter {
                MediaItemUtils.isPlayable(it) &&
                        it.mediaMetadata.extras?.getString("Net") == viewModel.uiState.value.lastNet
            }.ifEmpty {
                viewModel.handleEmptyStreaming()
            }

        // Replace the queue with the tagged items
        viewModel.mediaManager.play(playable.map {
            MediaItemUtils.resolveStream(it, "APP-EXAMPLE-ANDROID")
        }, true)
    }
}
