package app.player.viewmodel

import media.MediaItemUtils
import app.more.viewmodel.currentDayName

class BackToLiveCoroutine(private val viewModel: PlayerViewModel) {

    suspend operator fun invoke() {
        // Fetch streaming station
        val stations = if (!viewModel.uiState.value.isLastStreamingStation) {
            viewModel.collectStreams(currentDayName())
        } else {
            viewModel.collectSchedule()
        }
        val playable = stations
            .filter {
                MediaItemUtils.isPlayable(it) &&
                        it.mediaItem.extras?.getString("Net") == viewModel.uiState.value.lastNet
            }.ifEmpty {
                viewModel.loadFallbackStreams()
            }

        // Replace the queue with the tagged items
        viewModel.mediaManager.setQueue(playable.map {
            MediaItemUtils.withPlatformTag(it, "APP-EXAMPLE-ANDROID")
        }, true)
    }
}
