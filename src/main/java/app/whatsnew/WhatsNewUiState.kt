/*
 * Holds the dialog items for the what's-new list, empty by default.
 */
package app.whatsnew

import app.newsdetails.dialog.DialogItem

data class WhatsNewUiState(
    val whatsNewList: List<DialogItem> = listOf()
)
