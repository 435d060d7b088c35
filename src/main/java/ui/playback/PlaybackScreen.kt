/*
 * Renders an episode details screen from EpisodeDetailsUiState. The content is given to
 * ErrorScreen as its trailing lambda, together with the error state and the refresh callback.
 * Inside it, ModuleListWithHeader shows the episode header and, when modules exist, a status line
 * above the modules. User actions leave through the callback parameters; nothing here changes
 * uiState.
 */
package ui.playback

import P.y0_2
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import app.episode.ui.episodeHeader
import app.feature.content.ErrorScreen
import app.settings2.ModuleListWithHeader
import app.ui.theme.cardStyle
import episode.details.EpisodeDetailsUiState
import playable.PlayableItem
import selection.SelectionContext
import java.util.Locale

/**
 * The play button's visibility follows isAudioDownloaded and the download button's follows a
 * non-null downloadableAudio. The same onPlayMedia callback goes to both the header and the module
 * list.
 */
@Composable
fun showPlaybackContent(
    uiState: EpisodeDetailsUiState,
    onPlayMedia: (PlayableItem) -> Unit,
    onGoToProgram: (Long) -> Unit,
    onMediaSelected: (Long, SelectionContext?) -> Unit,
    onDownLoad: () -> Unit,
    onShare: () -> Unit,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier
) {
    ErrorScreen(
        errorState = uiState.errorState,
        onRefresh = { onRefresh() },
    ) {
        ModuleListWithHeader(
            headerContent = {
                episodeHeader(
                    mediaEpisodeDetails = uiState.detail,
                    mainAudio = uiState.mainAudio,
                    isPlayButtonVisible = uiState.isAudioDownloaded,
                    isDownloadButtonVisible = uiState.downloadableAudio != null,
                    onPlayMedia = onPlayMedia,
                    onDownloadMedia = onDownLoad,
                    onShare = onShare,
                    onGoToProgram = onGoToProgram
                )

                if (uiState.modulesList.isNotEmpty()) {
                    // The status line is shown only when modulesList is non-empty.
                    showStatusHeader(
                        uiState = uiState,
                        modifier = Modifier.padding(horizontal = dimensionResource(2131165486))
                    )
                }
            },
            modules = uiState.modulesList,
            onMediaSelected = onMediaSelected,
            onPlayMedia = onPlayMedia,
            modifier = modifier,
        )
    }
}

/**
 * Builds one status line from detail.status and detail.label; the label is uppercased with
 * Locale.ROOT so the result does not depend on the device locale. Example: for a status outside
 * ordinals 1 and 4 and the label "news", the text is the resource string followed by " NEWS".
 */
@Composable
fun showStatusHeader(uiState: EpisodeDetailsUiState, modifier: Modifier = Modifier) {
    val media = uiState.detail
    // Status ordinals 1 and 4 show only the plain message; all others append the label.
    val statusText = when (media.status.ordinal) {
        1, 4 -> stringResource(2131886458)
        else -> stringResource(2131886578) + " " + media.label.uppercase(Locale.ROOT)
    }

    Column(modifier = modifier) {
        Text(
            text = statusText,
            style = cardStyle(2131099766)
        )

        y0_2.a()
    }
}
