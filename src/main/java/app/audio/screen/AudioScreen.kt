package app.audio.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.content.ContentType
import show.JaviYMarViewModel
import app.ui.javiymar.JaviYMarSection
import status.ErrorScreen

@Composable
fun DrawAudioScreen(
    modifier: Modifier = Modifier,
    onClickJaviYMarModule: (Long, ContentType) -> Unit,
    viewModel: JaviYMarViewModel = hiltViewModel()
) {
    // Collection pauses below STARTED, and both the label and the section data come from the same
    // state.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()

    ErrorScreen(
        label = uiState.value.label,
        fetch = { viewModel.fetchJaviYMarCover() }
    ) {
        JaviYMarSection(
            onClick = onClickJaviYMarModule,
            playAudio = AudioItemClickHandler(viewModel),
            data = uiState.value
        )
    }
}
