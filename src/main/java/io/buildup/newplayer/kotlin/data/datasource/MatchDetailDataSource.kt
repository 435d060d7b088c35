/*
 * Contract for a MatchDetail by content API URL as Either; the default hooks report fresh and
 * present and ignore writes, while invalidation targets one URL.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.domain.DomainError
import io.buildup.newplayer.kotlin.domain.model.MatchDetail
import org.funktionale.either.Either

interface MatchDetailDataSource {
    fun getMatchDetailByContentApiUrl(contentApiUrl: String): Either<DomainError, MatchDetail>
    fun isUpdated(): Boolean = true
    fun contains(contentApiUrl: String): Boolean = true
    fun invalidateCache(contentApiUrl: String) = Unit
    fun populate(contentApiUrl: String, matchDetail: MatchDetail) = Unit
}
