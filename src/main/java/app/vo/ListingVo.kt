/*
 * Groups listing entries under a title and a ContentCategory template, all empty or Unknown by
 * default.
 */
package app.vo

import app.model.ContentCategory

data class ListingVo(
    val title: String = "",
    val template: ContentCategory = ContentCategory.Unknown,
    val items: List<ListingItemVo> = emptyList()
)
