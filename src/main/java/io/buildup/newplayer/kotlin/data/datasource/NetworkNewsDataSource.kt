/*
 * Loads a news item for a content API URL through the API client and wraps either the mapped
 * domain News or a DomainError in an Either.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.data.error.ManageApiErrors
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.UnknownDomainError

import io.buildup.newplayer.kotlin.data.api.client.NewsApiClient
import io.buildup.newplayer.kotlin.data.api.mapper.NewsDtoToNewsMapper
import io.buildup.newplayer.kotlin.domain.model.News

import org.funktionale.either.Either

internal class NetworkNewsDataSource(private val apiClient: NewsApiClient) :
    ManageApiErrors(),
    NewsDataSource {

    override fun getNewsByContentApiUrl(contentApiUrl: String): Either<DomainError, News> {
        return try {
            // There are two error paths: exceptions from the client call are translated by the
            // inherited mapException, while a null response (via it!!) or any NewsDtoToNewsMapper
            // failure is caught in mapResponse as UnknownDomainError.
            apiClient
                .getNewsByContentApiUrl(contentApiUrl = contentApiUrl)
                .mapResponse(modelMapper = { NewsDtoToNewsMapper().invoke(it!!) })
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
