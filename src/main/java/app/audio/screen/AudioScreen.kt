/*
 * Shows the audio screen. The ShowViewModel UI state is collected with lifecycle awareness, and
 * the module section is wrapped in ErrorScreen, so a retry fetches the cover again.
 */
package app.audio.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.content.ContentType
import show.ShowViewModel
import app.ui.javiymar.JaviYMarSection
import app.feature.content.ErrorScreen
import app.ui.javiymar.state.JaviYMarState

@Composable
fun DrawAudioScreen(
    modifier: Modifier = Modifier,
    onClickJaviYMarModule: (Long, ContentType) -> Unit,
    viewModel: ShowViewModel = hiltViewModel()
) {
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()

    ErrorScreen(
        errorState = uiState.value.errorScreen,
        onRetry = { viewModel.fetchJaviYMarCover() }
    ) {
        // Play taps go back to the same view model through AudioItemClickHandler, while module
        // taps go out through the caller's onClickJaviYMarModule.
        JaviYMarSection(
            onClickJaviYMarModule = onClickJaviYMarModule,
            onPlayModule = AudioItemClickHandler(viewModel),
            uiState = JaviYMarState(uiState.value.modules)
        )
    }
}
