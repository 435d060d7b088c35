/*
 * Listing entry whose nested category, published and contentModels default to freshly built
 * instances, so a bare ListingItemBo() is complete.
 */
package app.model

data class ListingItemBo(
    val id: Long = 0L,
    val slug: String = "",
    val title: String = "",
    val template: String = "",
    val readTime: Long = 0L,
    val mainImageId: Long = 0L,
    val category: CategoryBo = CategoryBo(),
    val authors: List<AuthorBo> = emptyList(),
    val published: DateTime = DateTime(),
    val contentModels: ContentModelsBo = ContentModelsBo()
)
