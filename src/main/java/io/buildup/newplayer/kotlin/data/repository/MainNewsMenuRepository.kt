/*
 * Reads the main news menu from the first updated data source and copies a successful menu into
 * every source; invalidateCache clears them all.
 */
package io.buildup.newplayer.kotlin.data.repository

import buildup.kotlin.common.extensions.optionalRight
import buildup.kotlin.domain.DomainError
import io.buildup.newplayer.kotlin.data.datasource.MainNewsMenuDataSource
import io.buildup.newplayer.kotlin.domain.model.Menu
import org.funktionale.either.Either

class MainNewsMenuRepository(private val mainNewsDataSources: List<MainNewsMenuDataSource>) {

    fun getMainNewsMenu(): Either<DomainError, Menu> {
        // Requires at least one updated source, since first throws otherwise; a result for which
        // optionalRight yields null skips populate.
        return mainNewsDataSources.first {
            it.isUpdated()
        }
            .getMainNewsMenu()
            .also {
                // Share a successful result with every data source
                mainNewsDataSources.map { dataSource -> dataSource.populate(it.optionalRight() ?: return it) }
            }
    }

    fun invalidateCache() {
        mainNewsDataSources.forEach { it.invalidateCache() }
    }
}
