/*
 * Reloads an episode: each call reads the view model's episodeId and launches fetchData for it on
 * the IO dispatcher in the view model's scope.
 */
package app.sync

import androidx.lifecycle.viewModelScope
import app.episode.viewmodel.EpisodeDetailViewModel
import app.episode.viewmodel.fetchData
import kotlinx.coroutines.launch

class LaunchSyncAction(
    private val viewModel: EpisodeDetailViewModel
) : Function0<Unit> {
    override fun invoke() {
        val episodeId = viewModel.episodeId
        viewModel.viewModelScope.launch(viewModel.dispatchers.io) { viewModel.fetchData(episodeId) }
    }
}
