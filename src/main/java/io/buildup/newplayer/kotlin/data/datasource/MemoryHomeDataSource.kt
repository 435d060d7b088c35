/*
 * Holds the home modules in memory and finds single items by id across all modules. populate
 * stamps the time and merges entries, reads return copies in insertion order, and invalidateCache
 * clears both the data and the timestamp. contains runs the same search as getHomeById, so the two
 * agree on which ids exist.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.common.TimeProvider
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.NotIndexIntFoundDomainError
import io.buildup.modules.kotlin.domain.model.Module
import io.buildup.modules.kotlin.domain.model.ModuleItem
import org.funktionale.either.Either
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class MemoryHomeDataSource(private val timeProvider: TimeProvider) :
    HomeDataSource {

    private var lastUpdate = 0L
    private val cache = LinkedHashMap<String, Module>()

    override fun getHomeById(key: String): Either<DomainError, ModuleItem> {
        return searchHomeByIdInCache(key)
    }

    /**
     * Returns a new ArrayList of the cached modules in insertion order; it is empty if nothing was
     * populated and is never a Left.
     */
    override fun getHome(): Either<DomainError, List<Module>> {
        val modules = cache.values
        return Either.right(ArrayList(modules))
    }

    override suspend fun getHomeDeferred(): Either<DomainError, List<Module>> {
        val modules = cache.values
        return Either.right(ArrayList(modules))
    }

    /**
     * Fresh while elapsed milliseconds since the last populate stay below TIME_UPDATE.
     */
    override fun isUpdated(): Boolean {
        return timeProvider.time() - lastUpdate < TIME_UPDATE
    }

    override fun contains(key: String): Boolean {
        return when (searchHomeByIdInCache(key)) {
            is Either.Left -> false
            is Either.Right -> true
        }
    }

    override fun invalidateCache() {
        lastUpdate = 0L
        cache.clear()
    }

    /**
     * The index keys mean module 0 of a new list overwrites module 0 of the previous one.
     */
    override fun populate(module: List<Module>) {
        lastUpdate = timeProvider.time()
        // Modules are keyed by their position in the list
        cache.putAll(module.mapIndexed { index, item -> index.toString() to item })
    }

    /**
     * Finds the first module in insertion order that holds an item with this id, then searches
     * that module again to pull the item out; if id "x" sits in modules "0" and "1", the item from
     * "0" wins. No match gives a Left carrying the key.
     */
    private fun searchHomeByIdInCache(key: String): Either<DomainError, ModuleItem> {
        val item = cache.entries.find { entry ->
            entry.value.items.find { item -> item.id == key } != null
        }?.value?.items?.find { item -> item.id == key }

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
