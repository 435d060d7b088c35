/*
 * Contract for fetching the single main news Menu as Either; it has no key lookup, and its cache
 * hooks default to fresh and no-op.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.domain.DomainError
import io.buildup.newplayer.kotlin.domain.model.Menu
import org.funktionale.either.Either

interface MainNewsMenuDataSource {
    fun getMainNewsMenu(): Either<DomainError, Menu>
    fun isUpdated(): Boolean = true
    fun invalidateCache() = Unit
    fun populate(menu: Menu) = Unit
}
