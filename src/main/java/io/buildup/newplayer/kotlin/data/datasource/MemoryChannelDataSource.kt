/*
 * Keeps channels in memory keyed by content API URL, with one shared timestamp marking the latest
 * populate. Callers can check isUpdated and contains before reading, and populate after fetching
 * elsewhere; a URL that is not cached comes back as a Left error.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.common.TimeProvider
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.NotIndexStringFoundDomainError
import io.buildup.newplayer.kotlin.domain.model.Channel
import org.funktionale.either.Either
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class MemoryChannelDataSource(private val timeProvider: TimeProvider) :
    ChannelDataSource {

    /**
     * Time of the most recent populate for any URL; zero after construction or invalidateCache.
     */
    private var lastUpdate = 0L
    private val cache = LinkedHashMap<String, Channel>()

    override fun getChannelByContentApiUrl(contentApiUrl: String): Either<DomainError, Channel> {
        val json = cache[contentApiUrl]
        return when (json) {
            null -> Either.left(NotIndexStringFoundDomainError(contentApiUrl))
            else -> Either.right(json)
        }
    }

    /**
     * Fresh while under one minute has passed since the last populate; for example, populate at
     * 10000 and check at 70500 gives 60500, which is not under 60000, so the cache is stale.
     */
    override fun isUpdated(): Boolean {
        return timeProvider.time() - lastUpdate < TIME_UPDATE
    }

    override fun contains(contentApiUrl: String): Boolean = cache.containsKey(contentApiUrl)

    /**
     * Resetting the timestamp with the entries makes isUpdated false for any current time past the
     * one-minute window.
     */
    override fun invalidateCache() {
        lastUpdate = 0L
        cache.clear()
    }

    override fun populate(contentApiUrl: String, channel: Channel) {
        lastUpdate = timeProvider.time()
        cache[contentApiUrl] = channel
    }

    companion object {
        private val TIME_UPDATE = TimeUnit.MINUTES.toMillis(1)
    }
}
