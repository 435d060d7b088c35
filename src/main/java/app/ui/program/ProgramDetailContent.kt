/*
 * Builds a program's detail screen by wrapping a headed module list in ErrorScreen, which gets the
 * state's error and the retry callback. The list gets the header slot, modules and click callbacks
 * unchanged.
 */
package app.ui.program

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.feature.content.ErrorScreen
import app.audio.AudioItem
import app.content.ContentType
import app.settings2.ModuleListWithHeader
import app.ui.program.state.ProgramDetailState

@Composable
fun ProgramDetailContent(
    uiState: ProgramDetailState,
    programDetailHeader: @Composable () -> Unit,
    onRetry: () -> Unit,
    onClickStations: () -> Unit,
    onClickModule: (Long, ContentType) -> Unit,
    onPlayModule: (AudioItem) -> Unit,
    modifier: Modifier = Modifier
) = ErrorScreen(
    errorState = uiState.error,
    onRetry = onRetry
) {
    // The modifier goes to this list inside ErrorScreen, not to ErrorScreen itself.
    ModuleListWithHeader(
        header = programDetailHeader,
        modifier = modifier,
        modules = uiState.modules,
        onClickModule = onClickModule,
        onPlayModule = onPlayModule,
        onClickStations = onClickStations
    )
}
