package app.module.viewmodel

import app.content.ContentType
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import app.brarilio.viewmodel.BrarilioViewModel
import app.brarilio.viewmodel.playAudioFromModuleRequested
import app.ui.modulelist.ModuleList
import kotlinx.coroutines.launch

@Composable
fun ModuleScreen(
    onClickModule: (Long, type: ContentType) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: BrarilioViewModel = hiltViewModel()
) {
    ModuleList(viewModel.uiState.collectAsState().value,
        onClickModule,
        {
            // Playback runs in the view model's scope on the cover repository's dispatcher, so it
            // is not tied to this composition and stays off the caller's thread.
            audioItem ->
            viewModel.viewModelScope.launch(viewModel.coverRepository.dispatcher) {

                playAudioFromModuleRequested(viewModel,audioItem)
            }
        },
        modifier)
}
