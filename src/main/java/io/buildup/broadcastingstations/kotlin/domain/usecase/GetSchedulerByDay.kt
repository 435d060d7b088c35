/*
 * Use case that forwards a day string to the repository and returns that day's schedulers or a
 * DomainError.
 */
package io.buildup.broadcastingstations.kotlin.domain.usecase

import buildup.kotlin.domain.DomainError
import io.buildup.broadcastingstations.kotlin.data.repository.SchedulerRepository
import io.buildup.broadcastingstations.kotlin.domain.model.Scheduler
import org.funktionale.either.Either

class GetSchedulerByDay(
    private val schedulerRepository: SchedulerRepository
) {

    /**
     * The operator modifier lets callers write getSchedulerByDay(day); the day string reaches the
     * repository unchanged.
     */
    operator fun invoke(day: String): Either<DomainError, List<Scheduler>> =
        schedulerRepository.getSchedulerByDay(day)

}
