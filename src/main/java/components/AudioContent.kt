package components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.audio.AudioItem
import app.audio.ui.showAudioItem
import app.beldanor.BeldaNorUiState
import app.content.ContentType

/** The section's modules, one row each: a tap on the row opens the module, its play button plays its audio. */
@Composable
fun AudioContent(
    modifier: Modifier = Modifier,
    onClickAudioModule: (Long, ContentType) -> Unit,
    onClickAudio: (AudioItem) -> Unit,
    uiState: BeldaNorUiState,
) {
    LazyColumn(modifier) {
        items(uiState.beldaNorList) { module ->
            if (module.audioModuleVo.track.isEmpty()) {
                Text(module.title, Modifier.clickable { onClickAudioModule(module.contentId, module.contentTemplate) })
            } else {
                showAudioItem(
                    audio = module.audioModuleVo,
                    onPlayMedia = onClickAudio,
                    modifier = Modifier.clickable { onClickAudioModule(module.contentId, module.contentTemplate) }
                )
            }
        }
    }
}
