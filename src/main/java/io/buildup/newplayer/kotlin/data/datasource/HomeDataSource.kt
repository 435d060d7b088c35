/*
 * Contract for home modules, which can be read as one item by key, as the whole list, or through a
 * suspend call, each as Either; unless overridden, the cache hooks report fresh and present and
 * ignore writes.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.domain.DomainError
import io.buildup.modules.kotlin.domain.model.Module
import io.buildup.modules.kotlin.domain.model.ModuleItem
import org.funktionale.either.Either

interface HomeDataSource {
    fun getHomeById(key: String): Either<DomainError, ModuleItem>
    fun getHome(): Either<DomainError, List<Module>>
    suspend fun getHomeDeferred(): Either<DomainError, List<Module>>
    fun isUpdated(): Boolean = true
    fun contains(key: String): Boolean = true
    fun invalidateCache() = Unit
    fun populate(module: List<Module>) = Unit
}
