/*
 * Fetches a channel over the network, maps the response DTO into a Channel and reports failures as
 * a DomainError. Errors come from two layers. Exceptions thrown by the API call go through the
 * inherited mapException. Failures while mapping become UnknownDomainError.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.data.error.ManageApiErrors
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.UnknownDomainError
import io.buildup.newplayer.kotlin.data.api.client.ChannelApiClient
import io.buildup.newplayer.kotlin.data.api.mapper.ChannelDtoToChannelMapper
import io.buildup.newplayer.kotlin.domain.model.Channel
import org.funktionale.either.Either

/**
 * To manage all network data for channel
 *
 * @property apiClient To perform REST network operations
 *
 */
class NetworkChannelDataSource(private val apiClient: ChannelApiClient) : ManageApiErrors(), ChannelDataSource {

    override fun getChannelByContentApiUrl(contentApiUrl: String): Either<DomainError, Channel> {
        return try {
            mapResponse(apiClient.getChannelByContentApiUrl(contentApiUrl)) {
                // A null body makes !! throw inside mapResponse, so it ends as UnknownDomainError
                // rather than reaching the outer catch.
                ChannelDtoToChannelMapper()(it!!)
            }
        } catch (exception: Exception) {
            Either.left(mapException(exception))
        }
    }

    /**
     * Wraps the mapper's result in Either.right and turns any exception it throws into
     * UnknownDomainError, dropping the original cause.
     */
    private fun <T, R> mapResponse(response: T, mapper: (T) -> R): Either<DomainError, R> {
        return try {
            Either.right(mapper(response))
        } catch (exception: Exception) {
            Either.left(UnknownDomainError())
        }
    }
}
