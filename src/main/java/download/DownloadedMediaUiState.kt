/*
 * Screen state for downloaded media: detail, selected item, item list and error state, all
 * defaulted.
 */
package download

import app.ui.state.ErrorScreenState

data class DownloadedMediaUiState(
    val detail: DownloadDetail = DownloadDetail(),
    val media: DownloadMedia = DownloadMedia(),
    val mediaList: List<DownloadMedia> = emptyList(),
    val errorState: ErrorScreenState = ErrorScreenState()
)
