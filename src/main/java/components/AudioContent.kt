package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.audio.AudioItem
import app.beldanor.BeldaNorUiState
import app.content.ContentType
import app.settings2.ModuleList

/** The section's modules, drawn by the module list: a tap opens a module, its play button plays its audio. */
@Composable
fun AudioContent(
    modifier: Modifier = Modifier,
    onClickAudioModule: (Long, ContentType) -> Unit,
    onClickAudio: (AudioItem) -> Unit,
    uiState: BeldaNorUiState,
) {
    ModuleList(modules = uiState.beldaNorList, modifier = modifier, onPlayModule = onClickAudio, onClickModule = onClickAudioModule)
}
