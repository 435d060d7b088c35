/*
 * Fetches match detail by content API URL from the first updated data source that holds it,
 * populates every source with a successful result, and invalidates one URL across all sources on
 * request.
 */
package io.buildup.newplayer.kotlin.data.repository

import buildup.kotlin.common.extensions.optionalRight
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.IgnoreDomainError
import io.buildup.newplayer.kotlin.data.datasource.MatchDetailDataSource
import io.buildup.newplayer.kotlin.domain.model.MatchDetail
import org.funktionale.either.Either

class MatchDetailRepository(private val matchDetailDataSources: List<MatchDetailDataSource>) {

    fun getMatchDetailByContentApiUrl(contentApiUrl: String): Either<DomainError, MatchDetail> {
        // No match gives Left(IgnoreDomainError) instead of throwing, and since populate runs only
        // when optionalRight yields a value, that result reaches the caller with no source
        // populated.
        return (matchDetailDataSources
            .firstOrNull {
                it.isUpdated() && it.contains(contentApiUrl)
            }
            ?.getMatchDetailByContentApiUrl(contentApiUrl) ?: Either.left(IgnoreDomainError))
            .also {
                // Share a successful result with every data source
                matchDetailDataSources
                    .map { dataSource -> dataSource.populate(contentApiUrl, it.optionalRight() ?: return it) }
            }
    }

    fun invalidateCache(contentApiUrl: String) {
        matchDetailDataSources.forEach { it.invalidateCache(contentApiUrl) }
    }
}
