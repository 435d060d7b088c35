/*
 * Use case that returns the repository's whole scheduler list, or a DomainError, without changing
 * it.
 */
package io.buildup.broadcastingstations.kotlin.domain.usecase

import buildup.kotlin.domain.DomainError
import io.buildup.broadcastingstations.kotlin.data.repository.SchedulerRepository
import io.buildup.broadcastingstations.kotlin.domain.model.SchedulerList
import org.funktionale.either.Either

class  GetScheduler(
        private val schedulerRepository: SchedulerRepository
){

  /**
   * Not marked operator, so callers must write invoke() explicitly instead of calling the instance
   * like a function.
   */
  fun invoke(): Either<DomainError, SchedulerList> =
          schedulerRepository.getScheduler()

}
