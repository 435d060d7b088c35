/*
 * Resolves a local radio station by content API URL through the first updated data source that
 * contains it, then populates every source with a successful station; invalidateCache takes no URL
 * and clears each source whole.
 */
package io.buildup.newplayer.kotlin.data.repository

import buildup.kotlin.common.extensions.optionalRight
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.IgnoreDomainError
import io.buildup.newplayer.kotlin.data.datasource.LocalRadioStationDataSource
import io.buildup.newplayer.kotlin.domain.model.LocalRadioStation
import org.funktionale.either.Either

class LocalRadioStationRepository(private val localRadioStationDataSources: List<LocalRadioStationDataSource>) {

    fun getLocalRadioStationByContentApiUrl(contentApiUrl: String): Either<DomainError, LocalRadioStation> {
        // A missing source yields Left(IgnoreDomainError) instead of throwing; populate runs only
        // when optionalRight yields a value, otherwise the result is returned as is.
        return (localRadioStationDataSources
            .firstOrNull {
                it.isUpdated() && it.contains(contentApiUrl)
            }
            ?.getLocalRadioStationByContentApiUrl(contentApiUrl) ?: Either.left(IgnoreDomainError))
            .also {
                // Share a successful result with every data source
                localRadioStationDataSources
                    .map { dataSource -> dataSource.populate(contentApiUrl, it.optionalRight() ?: return it) }
            }
    }

    fun invalidateCache() {
        localRadioStationDataSources.forEach { it.invalidateCache() }
    }
}
