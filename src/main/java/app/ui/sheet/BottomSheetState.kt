/*
 * Immutable bottom sheet UI state: selected tab, streaming items, optional current index, and
 * error and favourite text.
 */
package app.ui.sheet

import app.vo.StreamingItem

data class BottomSheetState(
    val tabIndex: Int = 0,
    val streamingList: List<StreamingItem> = emptyList(),
    val currentStreamingIndex: Int? = null,
    val error: String = "",
    val favouriteStation: String = "",
)
