/*
 * Keeps local radio stations in memory, keyed by content API url, with one freshness timestamp
 * shared by the whole map. populate stores a station and records the time. isUpdated reports
 * whether that last populate was under a minute ago. invalidateCache empties the map and zeroes
 * the timestamp.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.common.TimeProvider
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.NotIndexStringFoundDomainError

import io.buildup.newplayer.kotlin.domain.model.LocalRadioStation

import java.util.concurrent.TimeUnit

import org.funktionale.either.Either

class MemoryLocalRadioStationDataSource(private val timeProvider: TimeProvider) :
    LocalRadioStationDataSource {

    /**
     * Time of the most recent populate; 0 after construction or invalidateCache.
     */
    private var lastUpdate: Long = 0

    private val cache = mutableMapOf<String, LocalRadioStation>()

    override fun getLocalRadioStationByContentApiUrl(contentApiUrl: String): Either<DomainError, LocalRadioStation> {
        val item = cache[contentApiUrl]
        return if (item != null) {
            Either.right(item)
        } else {
            Either.left(NotIndexStringFoundDomainError(contentApiUrl))
        }
    }

    /**
     * Example: after a populate at 1000 ms, this is true up to 60999 ms and false from 61000 ms.
     */
    override fun isUpdated(): Boolean = (timeProvider.time() - lastUpdate < TIME_UPDATE)

    override fun contains(key: String): Boolean = cache.containsKey(key)

    override fun invalidateCache() {
        lastUpdate = 0
        cache.clear()
    }

    override fun populate(contentApiUrl: String, localRadioStation: LocalRadioStation) {
        lastUpdate = timeProvider.time()
        cache[contentApiUrl] = localRadioStation
    }

    companion object {
        private val TIME_UPDATE = TimeUnit.MINUTES.toMillis(1)
    }
}
