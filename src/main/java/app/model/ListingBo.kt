package app.model

/**
 * List page information
 */
data class ListingBo(
    val title: String = "",
    val template: String = "",
    val items: List<ListingItemBo> = emptyList()
)
