/*
 * Episode module data whose fields all default to empty, allowing no-argument construction.
 */
package app.detail

import app.model.FeaturedContentModelsBo

data class EpisodeDetailModuleBo(
    val title: String ="",
    val postTitle: String ="",
    val featuredContentModels: List<FeaturedContentModelsBo> = emptyList()
)
