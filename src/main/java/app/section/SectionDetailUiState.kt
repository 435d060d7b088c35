package app.section

import Hc.ErrorScreenState
import Pc.MediaItem
import Rc.SectionDetail
import Uc.ModuleVo

/**
 * UI state of a section detail.
 */
data class SectionDetailUiState(
    val detail: SectionDetail = SectionDetail(),
    val mediaList: List<MediaItem> = listOf(),
    val errorState: ErrorScreenState = ErrorScreenState(),
    val modulesList: List<ModuleVo> = listOf(),
)
