/*
 * Contract for scheduler sources, whose results come back as Either with DomainError on the left.
 */
package io.buildup.broadcastingstations.kotlin.data.datasource

import buildup.kotlin.domain.DomainError
import io.buildup.broadcastingstations.kotlin.domain.model.Scheduler
import io.buildup.broadcastingstations.kotlin.domain.model.SchedulerList
import org.funktionale.either.Either

interface SchedulerDataSource {

    fun getScheduler(): Either<DomainError, SchedulerList>

    fun getSchedulerByDay(day: String): Either<DomainError, List<Scheduler>>

    /**
     * Unless these are overridden, a source always counts as up to date and populate does nothing.
     */
    fun isUpdated(): Boolean = true

    fun populate(module: SchedulerList) {}
}
