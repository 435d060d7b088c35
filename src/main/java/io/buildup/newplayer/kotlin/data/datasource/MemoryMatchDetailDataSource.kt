/*
 * Caches match details in memory by content API url, with one freshness timestamp for the whole
 * map: populate sets it and invalidateCache zeroes it. A lookup returns the stored detail, or a
 * NotIndexStringFoundDomainError naming the url.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.common.TimeProvider
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.NotIndexStringFoundDomainError

import io.buildup.newplayer.kotlin.domain.model.MatchDetail

import java.util.concurrent.TimeUnit

import org.funktionale.either.Either

class MemoryMatchDetailDataSource(private val timeProvider: TimeProvider) : MatchDetailDataSource {

    private var lastUpdate: Long = 0

    private val cache = mutableMapOf<String, MatchDetail>()

    override fun getMatchDetailByContentApiUrl(contentApiUrl: String): Either<DomainError, MatchDetail> {
        val matchDetail = cache[contentApiUrl]
        return if (matchDetail != null) {
            Either.right(matchDetail)
        } else {
            Either.left(NotIndexStringFoundDomainError(contentApiUrl))
        }
    }

    override fun isUpdated(): Boolean = (timeProvider.time() - lastUpdate < TIME_UPDATE)

    override fun contains(key: String): Boolean {
        return cache.containsKey(key)
    }

    /**
     * Empties every entry, whatever url is passed, and zeroes the timestamp so isUpdated turns
     * false.
     */
    override fun invalidateCache(contentApiUrl: String) {
        lastUpdate = 0
        cache.clear()
    }

    override fun populate(contentApiUrl: String, matchDetail: MatchDetail) {
        lastUpdate = timeProvider.time()
        cache[contentApiUrl] = matchDetail
    }

    companion object {
        /**
         * One minute, 60000 ms; isUpdated compares the elapsed time with it using a strict
         * less-than.
         */
        private val TIME_UPDATE = TimeUnit.MINUTES.toMillis(1)
    }
}
