/*
 * Loads a match detail for a content API URL and returns it as a domain MatchDetail in an Either,
 * turning failures into DomainError values instead of letting them escape.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.data.error.ManageApiErrors
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.UnknownDomainError

import io.buildup.newplayer.kotlin.data.api.client.MatchDetailApiClient
import io.buildup.newplayer.kotlin.data.api.mapper.MatchDetailDtoToMatchDetailMapper
import io.buildup.newplayer.kotlin.domain.model.MatchDetail

import org.funktionale.either.Either

internal class NetworkMatchDetailDataSource(private val apiClient: MatchDetailApiClient) :
    ManageApiErrors(),
    MatchDetailDataSource {

    override fun getMatchDetailByContentApiUrl(
            contentApiUrl: String
    ): Either<DomainError, MatchDetail> {
        return try {
            // The URL is passed to the client unchanged. Exceptions from the client are translated
            // by the inherited mapException, while a null response or a mapper failure is caught
            // inside mapResponse and becomes UnknownDomainError.
            apiClient
                    .getMatchDetailByContentApiUrl(contentApiUrl = contentApiUrl)
                    .mapResponse(
                            modelMapper = { MatchDetailDtoToMatchDetailMapper().invoke(it!!) },
                    )
        } catch (exception: Exception) {
            Either.left(mapException(exception))
        }
    }

    // Any failure while mapping the response is reported as an unknown error.
    private fun <T, R> T.mapResponse(modelMapper: (T) -> R): Either<DomainError, R> {
        return try {
            Either.right(modelMapper(this))
        } catch (exception: Exception) {
            Either.left(UnknownDomainError())
        }
    }
}
