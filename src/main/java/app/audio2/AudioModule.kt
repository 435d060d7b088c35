/*
 * Composable entry for the audio screen that collects the AudioViewModel's UI state and hands it
 * to ErrorScreen, along with a retry action and the AudioContent to render.
 */
package app.audio2

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import components.AudioContent
import viewmodel.AudioViewModel
import kotlinx.coroutines.launch
import app.content.ContentType
import app.feature.content.ErrorScreen

@Composable
fun AudioModule(
    onClickBeldaNorModule: (Long, ContentType) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: AudioViewModel = hiltViewModel(),
) {
    // The delegate re-reads the state on each emission, so one snapshot feeds both the error state
    // and AudioContent in the same recomposition.
    val uiState by viewModel.uiState.collectAsState()
    ErrorScreen(
        errorState = uiState.errorState,
        onRetry = {
            viewModel.viewModelScope.launch(viewModel.dispatchers.io) {
                viewModel.retry()
            }
        },
        content = {
            AudioContent(
                modifier = modifier.fillMaxSize(),
                onClickAudioModule = onClickBeldaNorModule,
                onClickAudio = AudioClickHandler(viewModel),
                uiState = uiState
            )
        }
    )
}
