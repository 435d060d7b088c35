/*
 * Passes a TdjUiState's tdjModulesList to ModuleList, along with the caller's modifier and both
 * callbacks unchanged, so module clicks and play requests go straight back to the caller.
 */
package app.ui.modules

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.audio.AudioItem
import app.content.ContentType
import app.settings2.ModuleList
import app.tdj.TdjUiState

@Composable
fun ModuleGrid(
    uiState: TdjUiState,
    onClickModule: (Long, ContentType) -> Unit,
    onPlayModule: (AudioItem) -> Unit,
    modifier: Modifier = Modifier
) {
    ModuleList(modules = uiState.tdjModulesList, modifier = modifier, onPlayModule = onPlayModule, onClickModule = onClickModule)
}
