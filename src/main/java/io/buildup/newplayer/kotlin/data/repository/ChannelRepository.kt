/*
 * Looks up a channel by content API URL in the first updated data source that holds it and writes
 * a successful result back into every source; invalidateCache clears all of them.
 */
package io.buildup.newplayer.kotlin.data.repository

import buildup.kotlin.common.extensions.optionalRight
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.IgnoreDomainError
import io.buildup.newplayer.kotlin.data.datasource.ChannelDataSource
import io.buildup.newplayer.kotlin.domain.model.Channel
import org.funktionale.either.Either

class ChannelRepository(private val channelDataSources: List<ChannelDataSource>) {

    /**
     * When no source matches, the result is Left(IgnoreDomainError) rather than an exception, and
     * that result, like any other for which optionalRight yields null, returns before populate
     * runs.
     */
    fun getChannelByContentApiUrl(contentApiUrl: String): Either<DomainError, Channel> {
        return (channelDataSources
            .firstOrNull {
                it.isUpdated() && it.contains(contentApiUrl)
            }
            ?.getChannelByContentApiUrl(contentApiUrl) ?: Either.left(IgnoreDomainError))
            .also {
                // Share a successful result with every data source
                channelDataSources
                    .map { dataSource -> dataSource.populate(contentApiUrl, it.optionalRight() ?: return it) }
            }
    }

    fun invalidateCache() {
        channelDataSources.forEach { it.invalidateCache() }
    }
}
