package io.buildup.broadcastingstations.kotlin.data.repository

import buildup.kotlin.common.extensions.optionalRight
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.IgnoreDomainError
import io.buildup.broadcastingstations.kotlin.data.datasource.SchedulerDataSource
import io.buildup.broadcastingstations.kotlin.domain.model.Scheduler
import io.buildup.broadcastingstations.kotlin.domain.model.SchedulerList
import org.funktionale.either.Either

/**
 * A repository that uses a list of [SchedulerDataSource] to provide valid data.
 *
 * The first up-to-date source answers, and a successful scheduler list
 * is then passed to every source so they can keep it.
 */
class SchedulerRepository(
    private val schedulerDataSources: List<SchedulerDataSource>
) {

    fun getScheduler(): Either<DomainError, SchedulerList> {
        // List order sets priority. first throws NoSuchElementException when no source is up to
        // date.
        val validSource = schedulerDataSources.first { it.isUpdated() }

        val scheduler = validSource.getScheduler()
        val schedulerList = scheduler.optionalRight()

        // Only a successful list is passed on, and the answering source gets it too, which
        // restarts a memory source's clock.
        schedulerList?.let {
            schedulerDataSources.forEach {
                it.populate(schedulerList)
            }
        }

        return scheduler
    }

    fun getSchedulerByDay(day: String): Either<DomainError, List<Scheduler>> {
        // With no up-to-date source this yields IgnoreDomainError, and a failing source is not
        // followed by the next.
        val validSource = schedulerDataSources.firstOrNull { it.isUpdated() }

        return validSource?.getSchedulerByDay(day) ?: Either.left(IgnoreDomainError)
    }
}
