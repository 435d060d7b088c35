package whatsnew

/** One entry of the what's-new dialog. */
data class WhatsNewItem(val title: String = "", val description: String = "", val imageUrl: String = "")
