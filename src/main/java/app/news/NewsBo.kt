/*
 * Immutable value bundling a news item's id, web URL, main image id, modules and content models.
 */
package app.news

import app.model.ContentModelsBo
import app.model.ModulesBo

data class NewsBo(
    val id: Long,
    val webUrl: String,
    val mainImageId: Long,
    val modules: ModulesBo,
    val contentModels: ContentModelsBo,
)
