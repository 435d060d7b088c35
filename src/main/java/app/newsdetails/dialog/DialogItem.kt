package app.newsdetails.dialog

/** One page of a news or what's-new dialog. */
data class DialogItem(
    val pretitle: String = "",
    val title: String = "",
    val subtitle: String = "",
    val description: String = "",
    val imageUrl: String = "",
    val webUrl: String = ""
)
