/*
 * Gets a program's main menu from the first updated data source and pushes a successful menu into
 * all sources. Title lookups search only updated sources that contain the title, fall back to
 * IgnoreDomainError, and store nothing.
 */
package io.buildup.newplayer.kotlin.data.repository

import buildup.kotlin.common.extensions.optionalRight
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.IgnoreDomainError
import io.buildup.newplayer.kotlin.data.datasource.ProgramMainMenuDataSource
import io.buildup.newplayer.kotlin.domain.model.Menu
import org.funktionale.either.Either

class ProgramMainMenuRepository(private val menuDataSources: List<ProgramMainMenuDataSource>) {

    fun getProgramMainMenu(contentApiUrl: String): Either<DomainError, Menu> {
        // Only isUpdated is checked here, not contains(contentApiUrl); if no source is updated,
        // the first call throws.
        return menuDataSources.first { it.isUpdated() }.run {
            getProgramMainMenu(contentApiUrl).also {
                // Populate receives only the menu, not the url it was fetched for.
                it.optionalRight()?.apply { menuDataSources.forEach { it.populate(this) } }
            }
        }
    }

    /**
     * A matching source's result is returned unchanged, and a miss gives IgnoreDomainError.
     */
    fun getProgramMainMenuByTitle(title: String): Either<DomainError, Menu> =
        menuDataSources.firstOrNull { it.isUpdated() && it.contains(title) }
            ?.getProgramMainMenuByTitle(title)
            ?: Either.left(IgnoreDomainError)

    fun invalidateCache() {
        menuDataSources.forEach { it.invalidateCache() }
    }
}
