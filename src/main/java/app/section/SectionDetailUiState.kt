package app.section

import app.ui.state.ErrorScreenState
import androidx.media3.common.MediaItem
import app.vo.ModuleVo

/**
 * UI state of a section detail.
 */
data class SectionDetailUiState(
    val detail: SectionDetail = SectionDetail(),
    val mediaList: List<MediaItem> = listOf(),
    val errorState: ErrorScreenState = ErrorScreenState(),
    val modulesList: List<ModuleVo> = listOf(),
)
