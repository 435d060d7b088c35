/*
 * Contract for menu sources: freshness, membership, invalidation and population default to
 * permissive no-ops, so implementers must supply only the two getters.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.domain.DomainError
import io.buildup.newplayer.kotlin.domain.model.Menu
import org.funktionale.either.Either

interface MenuDataSource {

    fun isUpdated(): Boolean = true

    fun contains(title: String): Boolean = true

    fun getMenuByTitle(title: String): Either<DomainError, Menu>

    fun getMenu(): Either<DomainError, List<Menu>>

    fun invalidateCache() {}

    fun populate(menu: List<Menu>) {}
}
