/*
 * Fetches the main news modules from the API client and maps them to a list of domain Module
 * values wrapped in an Either.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.data.error.ManageApiErrors
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.UnknownDomainError

import io.buildup.modules.kotlin.data.api.mapper.ModuleDtoToModuleMapper
import io.buildup.modules.kotlin.domain.model.Module
import io.buildup.newplayer.kotlin.data.api.client.MainNewsModuleApiClient

import org.funktionale.either.Either

class NetworkMainNewsModuleDataSource(private val apiClient: MainNewsModuleApiClient) :
    ManageApiErrors(), MainNewsModuleDataSource {

    override fun getMainNewsModule(): Either<DomainError, List<Module>> = try {
        // mapResponse catches mapping exceptions itself, so a null body failing it!! yields
        // UnknownDomainError and never reaches the outer catch; only exceptions from
        // getMainNewsModule go to mapException.
        apiClient.getMainNewsModule().mapResponse { ModuleDtoToModuleMapper().invoke(it!!) }
    } catch (exception: Exception) {
        Either.left(mapException(exception))
    }

    // Any failure while mapping the response is reported as an unknown error.
    private fun <T, R> T.mapResponse(modelMapper: (T) -> R): Either<DomainError, R> = try {
        Either.right(modelMapper(this))
    } catch (exception: Exception) {
        Either.left(UnknownDomainError())
    }
}
