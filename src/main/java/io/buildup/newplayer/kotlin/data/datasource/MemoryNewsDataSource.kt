/*
 * Caches news items in memory by content API url. populate stores one item and records the time
 * for the whole map. isUpdated is true for one minute after the latest populate. invalidateCache
 * empties the map and zeroes the timestamp.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.common.TimeProvider
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.NotIndexStringFoundDomainError

import io.buildup.newplayer.kotlin.domain.model.News

import java.util.concurrent.TimeUnit

import org.funktionale.either.Either

class MemoryNewsDataSource(private val timeProvider: TimeProvider) : NewsDataSource {

    private var lastUpdate: Long = 0

    private val cache = mutableMapOf<String, News>()

    /**
     * Returns the cached news, or on a miss a left NotIndexStringFoundDomainError carrying the
     * url.
     */
    override fun getNewsByContentApiUrl(contentApiUrl: String): Either<DomainError, News> {
        val news = cache[contentApiUrl]
        return if (news != null) {
            Either.right(news)
        } else {
            Either.left(NotIndexStringFoundDomainError(contentApiUrl))
        }
    }

    override fun isUpdated(): Boolean = (timeProvider.time() - lastUpdate < TIME_UPDATE)

    override fun contains(key: String): Boolean = cache.containsKey(key)

    override fun invalidateCache() {
        lastUpdate = 0
        cache.clear()
    }

    override fun populate(contentApiUrl: String, news: News) {
        lastUpdate = timeProvider.time()
        cache[contentApiUrl] = news
    }

    companion object {
        private val TIME_UPDATE = TimeUnit.MINUTES.toMillis(1)
    }
}
