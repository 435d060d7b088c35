/*
 * Renders uiState.podcastsList through ModuleList, passing module clicks and play requests
 * straight to the caller's callbacks.
 */
package dordanix.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.podcasts.PodcastsListUiState
import app.settings2.ModuleList
import app.audio.AudioItem
import app.content.ContentType

@Composable
fun DordaNixScreen(
    modifier: Modifier = Modifier,
    uiState: PodcastsListUiState,
    onClickPodcastModule: (id: Long, type: ContentType) -> Unit,
    onPlayModule: (AudioItem) -> Unit,
) {
    // The screen's modifier is applied directly to ModuleList.
    ModuleList(
        modifier = modifier,
        modules = uiState.podcastsList,
        onClickModule = onClickPodcastModule,
        onPlayModule = onPlayModule,
    )
}
