/*
 * Holds one listing entry as an immutable value; every field has a default, so ListingItemVo()
 * builds an empty placeholder whose section type is Unknown.
 */
package app.vo

import app.content.ContentType

data class ListingItemVo(
    val id: Long = 0L,
    val slug: String = "",
    val title: String = "",
    val sectionType: ContentType = ContentType.Unknown,
    val readTime: Long = 0L,
    val mainImageId: Long = 0L,
    val category: CategoryVo = CategoryVo(),
    val authors: List<AuthorVo> = emptyList(),
    val publishedAt: PublishedVo = PublishedVo(),
    val contentModels: ContentModelsVo = ContentModelsVo()
)
