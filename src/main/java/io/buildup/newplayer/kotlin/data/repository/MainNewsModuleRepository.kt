/*
 * Reads the main news module list from the first updated data source and, on success, populates
 * every source with it; invalidateCache clears each source.
 */
package io.buildup.newplayer.kotlin.data.repository

import buildup.kotlin.common.extensions.optionalRight
import buildup.kotlin.domain.DomainError
import io.buildup.modules.kotlin.domain.model.Module
import io.buildup.newplayer.kotlin.data.datasource.MainNewsModuleDataSource
import org.funktionale.either.Either

class MainNewsModuleRepository(private val mainNewsModuleDataSources: List<MainNewsModuleDataSource>) {

    fun getMainNewsModule(): Either<DomainError, List<Module>> {
        // The list built by map is discarded; it runs only for the populate side effect, and the
        // return inside exits getMainNewsModule with the unchanged result.
        return mainNewsModuleDataSources.first {
            it.isUpdated()
        }
            .getMainNewsModule()
            .also {
                // Share a successful result with every data source
                mainNewsModuleDataSources.map { dataSource -> dataSource.populate(it.optionalRight() ?: return it) }
            }
    }

    fun invalidateCache() {
        mainNewsModuleDataSources.forEach { it.invalidateCache() }
    }
}
