/*
 * Shows the podcasts list by collecting the view model's UI state, wrapping the list in an error
 * screen whose retry calls fetchPodcastCover, and rendering DordaNixScreen. Play requests are
 * launched in the view model's scope on its main dispatcher, so each playback coroutine is tied to
 * the view model rather than to this composition.
 */
package podcast.ui

import app.content.ContentType
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import app.feature.content.ErrorScreen
import dordanix.ui.DordaNixScreen
import kotlinx.coroutines.launch
import podcasts.playAudioFromModuleCoroutine
import podcasts.PodcastsListViewModel

/**
 * Composable for the podcasts list screen content
 */
@Composable
fun PodcastContent(
    modifier: Modifier = Modifier,
    onClickPodcastModule: (Long, ContentType) -> Unit,
    viewModel: PodcastsListViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, so the state read here may lag until
    // the screen is visible again.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    ErrorScreen(
        errorState = uiState.errorState,
        onRetry = { viewModel.fetchPodcastCover() }
    ) {
        DordaNixScreen(
            modifier = modifier.fillMaxSize(),
            uiState = uiState,
            onClickPodcastModule = onClickPodcastModule,
            onPlayModule = { audio ->
                viewModel.viewModelScope.launch(viewModel.dispatchers.main) {
                    playAudioFromModuleCoroutine(viewModel, audio)
                }
            }
        )
    }
}
