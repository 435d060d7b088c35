/*
 * Renders the module list by delegating to the settings2 ModuleList with the state's modules, both
 * callbacks and the modifier.
 */
package app.ui.modulelist

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import brarilio.state.BrarilioUiState
import app.content.ContentType
import app.audio.AudioItem

/**
 * This wrapper takes the module list from BrarilioUiState and passes onClickModule on.
 */
@Composable
fun ModuleList(
    uiState: BrarilioUiState,
    onClickModule: (Long, ContentType) -> Unit,
    onPlayModule: (AudioItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The full package name selects the settings2 function instead of this one.
    app.settings2.ModuleList(
        modifier = modifier,
        modules = uiState.brarilioModulesList,
        onPlayModule = onPlayModule,
        onClickModule = onClickModule,
    )
}
