/*
 * Caches module lists for news taxonomy pages per content API url, with one timestamp shared by
 * all urls. populate replaces one url's list and refreshes freshness for every url.
 * invalidateCache removes one url yet zeroes the shared timestamp.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.common.TimeProvider
import buildup.kotlin.domain.DomainError

import io.buildup.modules.kotlin.domain.model.Module

import java.util.concurrent.TimeUnit

import org.funktionale.either.Either

class MemoryNewsTaxonomyModuleDataSource(private val timeProvider: TimeProvider) :
    NewsTaxonomyModuleDataSource {

    private var lastUpdate: Long = 0

    private val cache = mutableMapOf<String, List<Module>>()

    override fun getNewsTaxonomyModuleByContentApiUrl(contentApiUrl: String): Either<DomainError, List<Module>> {
        // Returns a new ArrayList copy, so callers can change it without touching the cached list.
        return Either.right(ArrayList(cache[contentApiUrl]))
    }

    override fun isUpdated(): Boolean = (timeProvider.time() - lastUpdate < TIME_UPDATE)

    override fun contains(contentApiUrl: String): Boolean {
        return cache.containsKey(contentApiUrl)
    }

    override fun invalidateCache(contentApiUrl: String) {
        lastUpdate = 0
        cache.remove(contentApiUrl)
    }

    override fun populate(contentApiUrl: String, module: List<Module>) {
        lastUpdate = timeProvider.time()
        // toString() on a String yields the same key.
        cache[contentApiUrl.toString()] = module
    }

    companion object {
        private val TIME_UPDATE = TimeUnit.MINUTES.toMillis(1)
    }
}
