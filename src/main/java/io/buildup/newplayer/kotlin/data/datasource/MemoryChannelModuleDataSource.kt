/*
 * Caches module lists in memory per content API URL behind one shared timestamp. Reads hand out a
 * copy of the stored list, and invalidating one URL drops only that entry but resets the timestamp
 * that every URL shares, so all of them then read as stale.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.common.TimeProvider
import buildup.kotlin.domain.DomainError
import io.buildup.modules.kotlin.domain.model.Module
import org.funktionale.either.Either
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class MemoryChannelModuleDataSource(private val timeProvider: TimeProvider) :
    ChannelModuleDataSource {

    private var lastUpdate = 0L
    private val cache = LinkedHashMap<String, List<Module>>()

    override fun getChannelModuleByContentApiUrl(contentApiUrl: String, target: String): Either<DomainError, List<Module>> {
        val modules = cache[contentApiUrl]
        // Copies the stored list so the caller gets its own list; the !! throws when the URL is
        // not cached, so contains must be checked first.
        return Either.right(ArrayList(modules!!))
    }

    /**
     * Fresh while under one minute has passed since any populate, regardless of which URL was
     * written.
     */
    override fun isUpdated(): Boolean {
        return timeProvider.time() - lastUpdate < TIME_UPDATE
    }

    override fun contains(contentApiUrl: String): Boolean = cache.containsKey(contentApiUrl)

    override fun invalidateCache(contentApiUrl: String) {
        lastUpdate = 0L
        cache.remove(contentApiUrl)
    }

    /**
     * Stamps the shared time even though only one URL changes, which makes the other cached URLs
     * look fresh as well.
     */
    override fun populate(contentApiUrl: String, module: List<Module>) {
        lastUpdate = timeProvider.time()
        cache[contentApiUrl] = module
    }

    companion object {
        private val TIME_UPDATE = TimeUnit.MINUTES.toMillis(1)
    }
}
