/*
 * Holds a news id and its dialog item, both with defaults.
 */
package app.news2

import app.newsdetails.dialog.DialogItem

data class NewsDetailsDialogUiState(
    val newsId: Long = 0L,
    val new: DialogItem = DialogItem()
)
