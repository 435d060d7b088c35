/*
 * Caches the main news modules in memory, keyed by their list position as a string. populate adds
 * the modules and records the time, and getMainNewsModule returns a copy of all of them. contains
 * looks inside each module's items for a matching id, not at the map keys. The freshness window is
 * 3000 hours.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.common.TimeProvider
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.NotIndexIntFoundDomainError

import io.buildup.modules.kotlin.domain.model.Module
import io.buildup.modules.kotlin.domain.model.ModuleItem

import java.util.concurrent.TimeUnit

import org.funktionale.either.Either

class MemoryMainNewsModuleDataSource(private val timeProvider: TimeProvider) :
    MainNewsModuleDataSource {

    private var lastUpdate: Long = 0

    private val cache = mutableMapOf<String, Module>()

    override fun getMainNewsModule(): Either<DomainError, List<Module>> {
        return Either.right(ArrayList(cache.values))
    }

    override fun isUpdated(): Boolean = (timeProvider.time() - lastUpdate < TIME_UPDATE)

    override fun contains(key: String): Boolean {
        val item: Either<DomainError, ModuleItem?> = searchMainNewsModuleByIdInCache(key)
        return item.isRight()
    }

    override fun invalidateCache() {
        lastUpdate = 0
        cache.clear()
    }

    override fun populate(module: List<Module>) {
        lastUpdate = timeProvider.time()
        // Keys are "0", "1" and so on. putAll keeps entries from earlier calls whose index is past
        // the new list's size, unless invalidateCache ran first.
        cache.putAll(module.mapIndexed { index, item -> index.toString() to item })
    }

    /**
     * Scans modules in map order and stops at the first item whose id equals key.
     */
    private fun searchMainNewsModuleByIdInCache(key: String): Either<DomainError, ModuleItem?> {
        var item: ModuleItem? = null
        for (entry in cache.entries) {
            item = entry.value.items.firstOrNull { item -> item.id == key }
            if (item != null) {
                break
            }
        }

        return if (item != null) {
            Either.right(item)
        } else {
            Either.left(NotIndexIntFoundDomainError(key))
        }
    }

    companion object {
        private val TIME_UPDATE = TimeUnit.HOURS.toMillis(3000)
    }
}
