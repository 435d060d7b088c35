/*
 * Fetches a channel's modules by content API URL and target from the first data source that is
 * updated and holds that URL, then copies a successful list into every source; invalidateCache
 * clears that URL everywhere.
 */
package io.buildup.newplayer.kotlin.data.repository

import buildup.kotlin.common.extensions.optionalRight
import buildup.kotlin.domain.DomainError
import io.buildup.modules.kotlin.domain.model.Module
import io.buildup.newplayer.kotlin.data.datasource.ChannelModuleDataSource
import org.funktionale.either.Either

class ChannelModuleRepository(private val channelModuleDataSources: List<ChannelModuleDataSource>) {

    /**
     * List order sets priority, and first throws NoSuchElementException if no source matches. When
     * optionalRight yields null, the elvis returns the result as is, so no source is populated.
     */
    fun getChannelModuleByContentApiUrl(contentApiUrl: String, target: String): Either<DomainError, List<Module>> {
        return channelModuleDataSources.first {
            it.isUpdated() && it.contains(contentApiUrl)
        }
            .getChannelModuleByContentApiUrl(contentApiUrl, target)
            .also {
                // Share a successful result with every data source
                channelModuleDataSources
                    .map { dataSource -> dataSource.populate(contentApiUrl, it.optionalRight() ?: return it) }
            }
    }

    fun invalidateCache(contentApiUrl: String) {
        channelModuleDataSources.forEach { it.invalidateCache(contentApiUrl) }
    }
}
