/*
 * Caches module lists in memory per content API URL behind one shared timestamp. populate stores a
 * list and stamps the time. invalidateCache drops one URL's entry but resets the shared stamp, so
 * isUpdated reports stale for every URL afterwards.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.common.TimeProvider
import buildup.kotlin.domain.DomainError
import io.buildup.modules.kotlin.domain.model.Module
import org.funktionale.either.Either
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Memory implementation of ProgramModuleDataSource
 *
 * @property timeProvider To get current time
 * @property cache Will save all modules
 * @property lastUpdate Timestamp when cache was updated
 *
 */
class MemoryProgramModuleDataSource(private val timeProvider: TimeProvider) : ProgramModuleDataSource {

    private val cache: MutableMap<String, List<Module>> = mutableMapOf()
    private var lastUpdate: Long = 0

    override fun getProgramModuleByContentApiUrl(contentApiUrl: String, target: String): Either<DomainError, List<Module>> {
        // Returns a new ArrayList copy, so callers can change the result without altering the
        // cached list; target plays no part here.
        return Either.right(ArrayList(cache[contentApiUrl]))
    }

    /**
     * Fresh within one minute of the most recent populate for any URL.
     */
    override fun isUpdated(): Boolean = (timeProvider.time() - lastUpdate) < TIME_UPDATE

    override fun contains(contentApiUrl: String): Boolean = cache.containsKey(contentApiUrl)

    override fun invalidateCache(contentApiUrl: String) {
        lastUpdate = 0
        cache.remove(contentApiUrl)
    }

    /**
     * Replaces any list already stored for the URL and renews the shared timestamp.
     */
    override fun populate(contentApiUrl: String, module: List<Module>) {
        lastUpdate = timeProvider.time()
        cache[contentApiUrl] = module
    }

    companion object {
        private val TIME_UPDATE = TimeUnit.MINUTES.toMillis(1)
    }
}
