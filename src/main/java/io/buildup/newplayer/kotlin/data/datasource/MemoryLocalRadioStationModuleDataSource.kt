/*
 * Caches lists of modules in memory per content API url, with one timestamp shared by all urls.
 * populate replaces the list for one url and refreshes isUpdated for every url. invalidateCache
 * drops one url but zeroes the shared timestamp, which makes isUpdated false for all urls.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.common.TimeProvider
import buildup.kotlin.domain.DomainError

import io.buildup.modules.kotlin.domain.model.Module

import java.util.concurrent.TimeUnit

import org.funktionale.either.Either

class MemoryLocalRadioStationModuleDataSource(private val timeProvider: TimeProvider) :
    LocalRadioStationModuleDataSource {

    private var lastUpdate: Long = 0

    private val cache = mutableMapOf<String, List<Module>>()

    override fun getLocalRadioStationModuleByContentApiUrl(
        contentApiUrl: String,
        target: String
    ): Either<DomainError, List<Module>> {
        // target plays no part in the lookup; the result is a new ArrayList copy of the stored
        // list.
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
        cache[contentApiUrl.toString()] = module
    }

    companion object {
        private val TIME_UPDATE = TimeUnit.MINUTES.toMillis(1)
    }
}
