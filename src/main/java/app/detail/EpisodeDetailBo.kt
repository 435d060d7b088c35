/*
 * Immutable episode record keeping its category as a plain id and title, with module data nested
 * in a single EpisodeDetailModuleBo.
 */
package app.detail

import app.model.AuthorBo
import app.model.ContentModelsBo
import app.model.DateTime

data class EpisodeDetailBo(
    val id: Long,
    val template: String,
    val slug: String,
    val categoryId: Long,
    val categoryTitle: String,
    val title: String,
    val publishedAt: DateTime,
    val firstPublishedAt: DateTime,
    val mainImageId: Long,
    val authors: List<AuthorBo>,
    val modules: EpisodeDetailModuleBo,
    val contentModels: ContentModelsBo
)
