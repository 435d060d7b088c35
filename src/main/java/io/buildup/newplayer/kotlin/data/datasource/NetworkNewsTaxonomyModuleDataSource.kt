/*
 * Fetches the news taxonomy modules at a content API URL through the API client and returns an
 * Either, with the Module list on the right or a DomainError on the left. Exceptions from the
 * client call go to the inherited mapException, while failures in mapping become
 * UnknownDomainError.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.data.error.ManageApiErrors
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.UnknownDomainError

import io.buildup.modules.kotlin.data.api.mapper.ModuleDtoToModuleMapper
import io.buildup.modules.kotlin.domain.model.Module
import io.buildup.newplayer.kotlin.data.api.client.NewsTaxonomyModuleApiClient

import org.funktionale.either.Either

class NetworkNewsTaxonomyModuleDataSource(private val apiClient: NewsTaxonomyModuleApiClient) :
    ManageApiErrors(), NewsTaxonomyModuleDataSource {

    override fun getNewsTaxonomyModuleByContentApiUrl(contentApiUrl: String): Either<DomainError, List<Module>> =
        try {
            mapResponse(apiClient.getNewsTaxonomyModuleByContentApiUrl(contentApiUrl)) {
                // If the client returned null, it!! throws here inside mapResponse, so the caller
                // gets UnknownDomainError rather than an error from mapException.
                ModuleDtoToModuleMapper().invoke(it!!)
            }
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
