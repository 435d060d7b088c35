/*
 * Holds at most one main news menu in memory under a fixed key, with a one-minute freshness window
 * measured from the last populate.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.common.TimeProvider
import buildup.kotlin.domain.DomainError

import io.buildup.newplayer.kotlin.domain.model.Menu

import java.util.concurrent.TimeUnit

import org.funktionale.either.Either

class MemoryMainNewsMenuDataSource(private val timeProvider: TimeProvider) : MainNewsMenuDataSource {

    private var lastUpdate: Long = 0

    private val cache = mutableMapOf<String, Menu>()

    override fun getMainNewsMenu(): Either<DomainError, Menu> {
        // first() throws on an empty map, so populate must have run since the last
        // invalidateCache.
        return Either.right(cache.values.first())
    }

    override fun isUpdated(): Boolean = (timeProvider.time() - lastUpdate < TIME_UPDATE)

    override fun invalidateCache() {
        lastUpdate = 0
        cache.clear()
    }

    override fun populate(menu: Menu) {
        lastUpdate = timeProvider.time()
        // Each call overwrites the single entry.
        cache[KEY_CACHE] = menu
    }

    companion object {
        private val KEY_CACHE = "MainMenu"
        private val TIME_UPDATE = TimeUnit.MINUTES.toMillis(1)
    }
}
