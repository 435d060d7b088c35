package model

/** One page of a dialog (a news item, a what's-new entry): its texts, image and link. */
data class DialogItem(
    val pretitle: String = "",
    val title: String = "",
    val subtitle: String = "",
    val imageUrl: String = "",
    val webUrl: String = ""
)
