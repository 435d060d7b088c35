/*
 * Contract for a channel's module list by content API URL and target, returned as Either; the
 * default cache hooks report fresh and present and do nothing, and invalidation is per URL.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.domain.DomainError
import io.buildup.modules.kotlin.domain.model.Module
import org.funktionale.either.Either

interface ChannelModuleDataSource {
    fun getChannelModuleByContentApiUrl(contentApiUrl: String, target: String): Either<DomainError, List<Module>>
    fun isUpdated(): Boolean = true
    fun contains(contentApiUrl: String): Boolean = true
    fun invalidateCache(contentApiUrl: String) = Unit
    fun populate(contentApiUrl: String, module: List<Module>) = Unit
}
