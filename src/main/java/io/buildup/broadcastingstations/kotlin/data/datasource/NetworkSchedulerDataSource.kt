/*
 * Fetches the scheduler list from the API client, maps it into a domain SchedulerList and turns
 * every failure into a Left. Exceptions from the client call go through mapException, while
 * failures inside the mapping become UnknownDomainError. It keeps the interface defaults for
 * isUpdated and populate, so it always counts as up to date and ignores any list handed to it.
 */
package io.buildup.broadcastingstations.kotlin.data.datasource

import buildup.kotlin.data.error.ManageApiErrors
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.IgnoreDomainError
import buildup.kotlin.domain.UnknownDomainError
import io.buildup.broadcastingstations.kotlin.data.api.client.SchedulerApiClient
import io.buildup.broadcastingstations.kotlin.data.api.mapper.SchedulerListDtoToSchedulerListMapper
import io.buildup.broadcastingstations.kotlin.domain.model.Scheduler
import io.buildup.broadcastingstations.kotlin.domain.model.SchedulerList
import org.funktionale.either.Either

/**
 * An network implementation for the SchedulerDataSource interface.
 * This class is responsible for providing a network data source
 * for provide a list of scheduler objects.
 */
class NetworkSchedulerDataSource internal constructor(
    private val apiClient: SchedulerApiClient
) : ManageApiErrors(), SchedulerDataSource {

    override fun getScheduler(): Either<DomainError, SchedulerList> {
        return try {
            // A null response reaches the mapper as it!!, throws inside mapResponse and ends as
            // UnknownDomainError rather than going through mapException.
            apiClient
                .getScheduler()
                .mapResponse { SchedulerListDtoToSchedulerListMapper().invoke(it!!) }
        } catch (exception: Exception) {
            Either.left(exception.let(::mapException))
        }
    }

    override fun getSchedulerByDay(day: String): Either<DomainError, List<Scheduler>> {
        // This source only fetches the whole list, so a day lookup always answers
        // Left(IgnoreDomainError).
        return Either.left(IgnoreDomainError)
    }

    @Suppress("TooGenericExceptionCaught")
    private fun <T, R> T.mapResponse(mapper: (T) -> R): Either<DomainError, R> {
        return try {
            Either.right(mapper.invoke(this))
        } catch (exception: Exception) {
            Either.left(UnknownDomainError())
        }
    }
}
