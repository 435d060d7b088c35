/*
 * Caches menus in memory keyed by title, with a 3000-hour freshness window from the last populate.
 * getMenuByTitle looks up one menu. getMenu returns a copy of all values in insertion order, which
 * mutableMapOf keeps.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.common.TimeProvider
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.NotIndexStringFoundDomainError

import io.buildup.newplayer.kotlin.domain.model.Menu

import java.util.concurrent.TimeUnit

import org.funktionale.either.Either

class MemoryMenuDataSource(private val timeProvider: TimeProvider) : MenuDataSource {

    private var lastUpdate: Long = 0

    private val cache = mutableMapOf<String, Menu>()

    override fun getMenuByTitle(key: String): Either<NotIndexStringFoundDomainError, Menu> {
        val item = cache[key]
        return if (item != null)
            Either.right(item)
        else Either.left(
            NotIndexStringFoundDomainError(
                key = key
            )
        )
    }

    override fun getMenu(): Either<DomainError, List<Menu>> {
        return Either.right(ArrayList(cache.values))
    }

    override fun isUpdated(): Boolean = (timeProvider.time() - lastUpdate < TIME_UPDATE)

    override fun contains(key: String): Boolean {
        return cache.containsKey(key)
    }

    override fun invalidateCache() {
        lastUpdate = 0
        cache.clear()
    }

    override fun populate(menu: List<Menu>) {
        lastUpdate = timeProvider.time()
        // Every menu needs a non-null title, or !! throws. With duplicate titles the later menu
        // wins, and older titles stay until invalidateCache.
        cache.putAll(menu.map { it.title!! to it })
    }

    companion object {
        /**
         * 3000 hours is 10,800,000,000 ms.
         */
        private val TIME_UPDATE = TimeUnit.HOURS.toMillis(3000)
    }
}
