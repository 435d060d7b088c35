/*
 * Loads a Program from a content API URL in a blocking form and a suspend form that follow the
 * same steps: call the client, map the DTO, and wrap the outcome in an Either. Client exceptions
 * become a DomainError through the inherited mapException, and mapping failures, including a null
 * DTO, become UnknownDomainError.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.data.error.ManageApiErrors
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.UnknownDomainError

import io.buildup.newplayer.kotlin.data.api.client.ProgramApiClient
import io.buildup.newplayer.kotlin.data.api.mapper.ProgramDtoToProgramMapper
import io.buildup.newplayer.kotlin.domain.model.Program

import org.funktionale.either.Either

class NetworkProgramDataSource(private val apiClient: ProgramApiClient) :
    ManageApiErrors(), ProgramDataSource {

    override fun getProgramByContentApiUrl(contentApiUrl: String): Either<DomainError, Program> =
        try {
            mapResponse(apiClient.getProgramByContentApiUrl(contentApiUrl)) { ProgramDtoToProgramMapper().invoke(it!!) }
        } catch (e: Exception) {
            // Exceptions from the client call reach this catch, because mapResponse already
            // catches those thrown while mapping.
            Either.left(mapException(e))
        }

    override suspend fun getProgramByContentApiUrlDeferred(contentApiUrl: String): Either<DomainError, Program> =
        try {
            // The suspend client call completes before mapResponse runs, so a failure it raises is
            // caught by the outer try, as in the blocking form.
            mapResponse(apiClient.getProgramByContentApiUrlDeferred(contentApiUrl)) { ProgramDtoToProgramMapper().invoke(it!!) }
        } catch (e: Exception) {
            Either.left(mapException(e))
        }

    // Any failure while mapping the response becomes an UnknownDomainError.
    private fun <T, R> mapResponse(response: T, mapper: (T) -> R): Either<DomainError, R> =
        try {
            Either.right(mapper(response))
        } catch (e: Exception) {
            Either.left(UnknownDomainError())
        }
}
