/*
 * Fetches local radio station modules by content API URL and target from the first data source
 * that is updated and holds the URL, and copies a successful list into every source, the answering
 * one included; invalidateCache drops that URL from each source.
 */
package io.buildup.newplayer.kotlin.data.repository

import buildup.kotlin.common.extensions.optionalRight
import buildup.kotlin.domain.DomainError
import io.buildup.modules.kotlin.domain.model.Module
import io.buildup.newplayer.kotlin.data.datasource.LocalRadioStationModuleDataSource
import org.funktionale.either.Either

class LocalRadioStationModuleRepository(private val localRadioStationModuleDataSources: List<LocalRadioStationModuleDataSource>) {

    fun getLocalRadioStationModuleByContentApiUrl(
        contentApiUrl: String,
        target: String
    ): Either<DomainError, List<Module>> {
        // Source order is priority. With no match, first throws NoSuchElementException, and a
        // result for which optionalRight yields null returns unchanged before populate.
        return localRadioStationModuleDataSources.first {
            it.isUpdated() && it.contains(contentApiUrl)
        }
            .getLocalRadioStationModuleByContentApiUrl(contentApiUrl, target)
            .also {
                // Share a successful result with every data source
                localRadioStationModuleDataSources
                    .map { dataSource -> dataSource.populate(contentApiUrl, it.optionalRight() ?: return it) }
            }
    }

    fun invalidateCache(contentApiUrl: String) {
        localRadioStationModuleDataSources.forEach { it.invalidateCache(contentApiUrl) }
    }
}
