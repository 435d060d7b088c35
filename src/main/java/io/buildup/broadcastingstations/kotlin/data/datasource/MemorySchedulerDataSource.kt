/*
 * Keeps the last scheduler list handed to populate and answers both getters from it, with no
 * lookup of its own. populate stores the list together with the time read from the TimeProvider,
 * and isUpdated stays true while less than 365 days have passed since then. populate must run
 * before either getter, because the cache is lateinit.
 */
package io.buildup.broadcastingstations.kotlin.data.datasource

import buildup.kotlin.common.TimeProvider
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.IgnoreDomainError
import io.buildup.broadcastingstations.kotlin.domain.model.Scheduler
import io.buildup.broadcastingstations.kotlin.domain.model.SchedulerList
import org.funktionale.either.Either
import java.util.concurrent.TimeUnit

/**
 * An in-memory implementation of a SchedulerDataSource interface.
 * This class is responsible for providing a memory valid data source
 * for scheduler data.
 *
 * The cached list is considered outdated once a certain time has passed
 * since the last populate.
 */
class MemorySchedulerDataSource internal constructor(
    private val timeProvider: TimeProvider
) : SchedulerDataSource {

    private lateinit var cache: SchedulerList

    /**
     * Stays 0 until the first populate, so before then the age is measured from zero.
     */
    private var lastUpdate: Long = 0L

    override fun getScheduler(): Either<DomainError, SchedulerList> {
        return Either.right(cache)
    }

    override fun getSchedulerByDay(day: String): Either<DomainError, List<Scheduler>> {
        // Only these exact lowercase names match, so "Monday" or "mon" fall through to the else
        // branch and give Left(IgnoreDomainError).
        return when (day) {
            DAY_MONDAY -> Either.right(cache.monday)
            DAY_TUESDAY -> Either.right(cache.tuesday)
            DAY_WEDNESDAY -> Either.right(cache.wednesday)
            DAY_THURSDAY -> Either.right(cache.thursday)
            DAY_FRIDAY -> Either.right(cache.friday)
            DAY_SATURDAY -> Either.right(cache.saturday)
            DAY_SUNDAY -> Either.right(cache.sunday)
            else -> Either.left(IgnoreDomainError)
        }
    }

    override fun populate(schedulerList: SchedulerList) {
        lastUpdate = timeProvider.time()
        cache = schedulerList
    }

    override fun isUpdated(): Boolean {
        // TIME_UPDATE is 365 × 86,400,000 = 31,536,000,000 ms, so a difference of 1,000 is below
        // it and gives true.
        return timeProvider.time() - lastUpdate < TIME_UPDATE
    }

    companion object {

        private const val DAY_MONDAY = "monday"
        private const val DAY_TUESDAY = "tuesday"
        private const val DAY_WEDNESDAY = "wednesday"
        private const val DAY_THURSDAY = "thursday"
        private const val DAY_FRIDAY = "friday"
        private const val DAY_SATURDAY = "saturday"
        private const val DAY_SUNDAY = "sunday"

        private val TIME_UPDATE = TimeUnit.DAYS.toMillis(365)
    }
}
