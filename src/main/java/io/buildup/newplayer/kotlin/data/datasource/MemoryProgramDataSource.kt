/*
 * Keeps programs in memory, keyed by content API URL, and tracks when the map was last written so
 * callers can judge freshness. populate stores a program and stamps the current time. The getters
 * read the map back inside an Either. invalidateCache empties the map and resets the stamp.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.common.TimeProvider
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.NotIndexStringFoundDomainError
import io.buildup.newplayer.kotlin.domain.model.Program
import org.funktionale.either.Either
import java.util.concurrent.TimeUnit

/**
 * Memory implementation of ProgramDataSource
 *
 * @property timeProvider To get current time
 * @property cache Will save all programs
 * @property lastUpdate Timestamp when cache was updated
 *
 */
class MemoryProgramDataSource(private val timeProvider: TimeProvider) : ProgramDataSource {

    private val cache: MutableMap<String, Program> = mutableMapOf()
    /**
     * Starts at zero and is set back to zero on invalidation; isUpdated measures elapsed time from
     * this value.
     */
    private var lastUpdate: Long = 0

    override fun getProgramByContentApiUrl(contentApiUrl: String): Either<DomainError, Program> {
        // A hit returns the stored program; a miss yields a NotIndexStringFoundDomainError
        // carrying the requested URL.
        cache[contentApiUrl]?.let {
            return Either.right(it)
        }

        return Either.left(NotIndexStringFoundDomainError(contentApiUrl))
    }

    /**
     * Suspend variant that reads the same map with no asynchronous work of its own.
     */
    override suspend fun getProgramByContentApiUrlDeferred(contentApiUrl: String): Either<DomainError, Program> =
        getProgramByContentApiUrl(contentApiUrl)

    /**
     * Fresh while under one minute has passed since the last populate; populated at 10000 ms, this
     * is true at 69999 and false at 70000.
     */
    override fun isUpdated(): Boolean {
        return (timeProvider.time() - lastUpdate) < TIME_UPDATE
    }

    override fun contains(key: String): Boolean = cache.containsKey(key)

    override fun invalidateCache() {
        lastUpdate = 0
        cache.clear()
    }

    override fun populate(contentApiUrl: String, program: Program) {
        // The stamp covers the whole cache, so writing one program also counts every other cached
        // program as fresh.
        lastUpdate = timeProvider.time()
        cache[contentApiUrl] = program
    }

    companion object {
        private val TIME_UPDATE = TimeUnit.MINUTES.toMillis(1)
    }
}
