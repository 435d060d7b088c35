/*
 * Serves menus from an ordered list of data sources: the first source that reports itself updated
 * answers, and a successful result is copied into every source, so any of them can answer a later
 * read. Title lookups that no source can answer give IgnoreDomainError, and invalidation reaches
 * all sources.
 */
package io.buildup.newplayer.kotlin.data.repository

import buildup.kotlin.common.extensions.optionalRight
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.IgnoreDomainError
import io.buildup.newplayer.kotlin.data.datasource.MenuDataSource
import io.buildup.newplayer.kotlin.domain.model.Menu
import org.funktionale.either.Either

class MenuRepository(private val menuDataSources: List<MenuDataSource>) {

    fun getMenu(): Either<DomainError, List<Menu>> {
        // The first call throws NoSuchElementException when no source is updated, so that case
        // ends in an exception, not a Left.
        return menuDataSources.first { it.isUpdated() }.run {
            getMenu().also { it.optionalRight()?.apply { menuDataSources.forEach { it.populate(this) } } }
        }
    }

    /**
     * A source is asked only if it is updated and contains the title; its result is returned
     * as-is, with no populate step.
     */
    fun getMenuByTitle(title: String): Either<DomainError, Menu> =
        menuDataSources.firstOrNull { it.isUpdated() && it.contains(title) }
            ?.getMenuByTitle(title)
            ?: Either.left(IgnoreDomainError)

    fun invalidateCache() {
        menuDataSources.forEach { it.invalidateCache() }
    }
}
