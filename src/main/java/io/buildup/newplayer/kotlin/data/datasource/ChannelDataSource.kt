/*
 * Contract for looking up a Channel by content API URL as Either of DomainError or channel; an
 * implementation that keeps the default cache hooks counts as fresh, holding every URL, and
 * ignores writes.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.domain.DomainError
import io.buildup.newplayer.kotlin.domain.model.Channel
import org.funktionale.either.Either

interface ChannelDataSource {
    fun getChannelByContentApiUrl(contentApiUrl: String): Either<DomainError, Channel>
    fun isUpdated(): Boolean = true
    fun contains(contentApiUrl: String): Boolean = true
    fun invalidateCache() = Unit
    fun populate(contentApiUrl: String, channel: Channel) = Unit
}
