/*
 * Holds program main menus in memory, keyed by menu title, behind a timestamp that populate sets
 * and invalidateCache clears. Title lookups return an Either with a NotIndexStringFoundDomainError
 * on a miss. getProgramMainMenu ignores its URL argument and hands back a stored menu. Freshness
 * lasts 365 days, so once populated the cache stays valid until it is invalidated.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.common.TimeProvider
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.NotIndexStringFoundDomainError
import io.buildup.newplayer.kotlin.domain.model.Menu
import org.funktionale.either.Either
import java.util.concurrent.TimeUnit

/**
 * Memory implementation of ProgramMainMenuDataSource
 *
 * @property timeProvider To get current time
 * @property cache Will save menu
 * @property lastUpdate Timestamp when cache was updated
 *
 */
class MemoryProgramMainMenuDataSource(private val timeProvider: TimeProvider) : ProgramMainMenuDataSource {

    private val cache: MutableMap<String, Menu> = mutableMapOf()
    private var lastUpdate: Long = 0

    override fun getProgramMainMenuByTitle(key: String): Either<NotIndexStringFoundDomainError, Menu> {
        cache[key]?.let {
            return Either.right(it)
        }

        return Either.left(NotIndexStringFoundDomainError(key))
    }

    /**
     * mutableMapOf keeps insertion order, so this returns the earliest menu still stored;
     * contentApiUrl is not consulted.
     */
    override fun getProgramMainMenu(contentApiUrl: String): Either<DomainError, Menu> = Either.right(cache.values.first())

    override fun isUpdated(): Boolean = (timeProvider.time() - lastUpdate) < TIME_UPDATE

    override fun contains(key: String): Boolean = cache.containsKey(key)

    override fun invalidateCache() {
        lastUpdate = 0
        cache.clear()
    }

    override fun populate(programMainMenu: Menu) {
        lastUpdate = timeProvider.time()
        // The menu's title is the key, so a later menu with the same title replaces the earlier
        // one.
        cache[programMainMenu.title!!] = programMainMenu
    }

    companion object {
        /**
         * 365 days in milliseconds, 31536000000.
         */
        private val TIME_UPDATE = TimeUnit.DAYS.toMillis(365)
    }
}
