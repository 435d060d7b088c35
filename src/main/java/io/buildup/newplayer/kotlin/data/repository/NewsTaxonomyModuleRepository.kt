/*
 * Loads the module list for a news content API url from the first updated source that holds the
 * url. It then stores a successful list in every source under that url, and invalidation is
 * applied per url across all sources.
 */
package io.buildup.newplayer.kotlin.data.repository

import buildup.kotlin.common.extensions.optionalRight
import buildup.kotlin.domain.DomainError
import io.buildup.modules.kotlin.domain.model.Module
import io.buildup.newplayer.kotlin.data.datasource.NewsTaxonomyModuleDataSource
import org.funktionale.either.Either

class NewsTaxonomyModuleRepository(private val newsTaxonomyModuleDataSources: List<NewsTaxonomyModuleDataSource>) {

    fun getNewsTaxonomyModuleByContentApiUrl(contentApiUrl: String): Either<DomainError, List<Module>> =
        newsTaxonomyModuleDataSources.first { it.isUpdated() && it.contains(contentApiUrl) }
            .run {
                getNewsTaxonomyModuleByContentApiUrl(contentApiUrl).also {
                    // The list goes to every source, including the one it was just read from.
                    it.optionalRight()?.apply {
                        newsTaxonomyModuleDataSources.forEach {
                            it.populate(
                                contentApiUrl,
                                this
                            )
                        }
                    }
                }
            }

    fun invalidateCache(contentApiUrl: String) {
        newsTaxonomyModuleDataSources.forEach { it.invalidateCache(contentApiUrl) }
    }
}
