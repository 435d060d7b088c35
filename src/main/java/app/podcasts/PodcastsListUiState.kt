/*
 * Podcasts list state: module list and error state, both defaulting empty.
 */
package app.podcasts

import app.ui.state.ErrorScreenState
import app.vo.ModuleVo

data class PodcastsListUiState(
    val podcastsList: List<ModuleVo> = listOf(),
    val errorState: ErrorScreenState = ErrorScreenState()
)
