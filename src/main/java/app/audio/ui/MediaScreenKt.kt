/*
 * Builds the media section screen by wrapping a module list in ErrorScreen, which gets
 * uiState.errorState and calls onRefresh on retry. The list's header is a mediaCard for
 * uiState.detail. onPlayMedia goes to both the header card and the modules, and onMediaSelected
 * handles module clicks.
 */
package app.audio.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.episode.ui.mediaCard
import app.feature.content.ErrorScreen
import app.section.SectionDetailUiState
import app.settings2.ModuleListWithHeader
import app.audio.AudioItem
import app.content.ContentType

/**
 * modifier is applied to ModuleListWithHeader, not to ErrorScreen.
 */
@Composable
fun showMediaScreen(
    onPlayMedia: (AudioItem) -> Unit,
    onMediaSelected: (Long, ContentType) -> Unit,
    onShare: () -> Unit,
    onRefresh: () -> Unit,
    uiState: SectionDetailUiState,
    modifier: Modifier = Modifier
) {
    //error management and screen content
    ErrorScreen(
        errorState = uiState.errorState,
        onRetry = { onRefresh() },
        content = {
            ModuleListWithHeader(
                header = {
                    mediaCard(
                        detail = uiState.detail,
                        onPlayMedia = onPlayMedia,
                        onShare = onShare
                    )
                }, onClickModule = onMediaSelected, modules = uiState.modulesList,
                modifier = modifier, onPlayModule = onPlayMedia
            )
        }
    )
}
