/*
 * Contract for the main news module list as Either, with a key check and cache hooks that default
 * to fresh, present and no-op.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.domain.DomainError
import io.buildup.modules.kotlin.domain.model.Module
import org.funktionale.either.Either

interface MainNewsModuleDataSource {
    fun getMainNewsModule(): Either<DomainError, List<Module>>
    fun isUpdated(): Boolean = true
    fun contains(key: String): Boolean = true
    fun invalidateCache() = Unit
    fun populate(module: List<Module>) = Unit
}
