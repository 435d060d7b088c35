package app.module.viewmodel

import app.content.ContentType
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import app.brarilio.viewmodel.BrarilioViewModel
import app.ui.modulelist.ModuleList

@Composable
fun ModuleScreen(
    onClickModule: (Long, type: ContentType) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: BrarilioViewModel = hiltViewModel()
) {
    ModuleList(viewModel.uiState.collectAsState().value,
        onClickModule,
        {
            // Playback runs in the view model's scope, so it is not tied to this composition.
            audioItem -> viewModel.playAudioFromModule(audioItem)
        },
        modifier)
}
