/*
 * Immutable module record holding a category, authors, publish times and content models; data
 * class equality compares all ten fields.
 */
package app.detail

import app.model.AuthorBo
import app.model.CategoryBo
import app.model.ContentModelsBo
import app.model.DateTime

data class DetailModuleBo(
    val id: Long,
    val title: String,
    val template: String,
    val category: CategoryBo,
    val readTime: Int,
    val mainImageId: Long,
    val authors: List<AuthorBo>,
    val publishedAt: DateTime,
    val firstPublishedAt: DateTime,
    val contentModels: ContentModelsBo
)
