/*
 * Draws the episode screen inside a Scaffold, with a titled top bar that leads back and a white
 * content box. The state comes from the episode view model, and the box hands that state and a set
 * of callbacks to PlaybackScreen.showPlaybackContent. Every callback object wraps the same view
 * model, and the download one also keeps the composition's Context.
 */
package app.sync

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.R
import app.content.ContentType
import ui.playback.PlaybackScreen
import app.episode.viewmodel.EpisodeDetailViewModel
import app.navigation.TitledScreen
import java.util.Locale

@Composable
fun showMediaPicker(
    onMediaSelected: (episodeId: Long, contentType: ContentType?) -> Unit,
    onGoToProgram: (programId: Long) -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: EpisodeDetailViewModel = hiltViewModel()
) {
    // collectAsState subscribes to the StateFlow, so each new uiState recomposes the title and the
    // playback content.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current

    Scaffold(
        topBar = {
            TitledScreen(
                title = uiState.detail.title.uppercase(Locale.ROOT),
                onBackClick = onBackPressed
            )
        },
        content = { paddingValues ->
            Box(
                modifier = modifier
                    .fillMaxSize()
                    .background(colorResource(id = R.color.white))
                    .padding(paddingValues)
            ) {

                // The arguments are positional, so their order must match the parameters of
                // showPlaybackContent. New handler objects are built on each recomposition.
                PlaybackScreen.showPlaybackContent(
                    uiState,
                    OnItemSelectedHandler(viewModel),
                    onGoToProgram,
                    onMediaSelected,
                    BackAccessibilityText(viewModel),
                    DownloadAccessibilityText(viewModel, context),
                    SyncAction(viewModel)
                )
            }
        })
}
