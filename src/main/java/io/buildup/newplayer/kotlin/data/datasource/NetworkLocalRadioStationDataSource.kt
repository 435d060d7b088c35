/*
 * Looks up one local radio station by its content API URL and returns either the mapped station or
 * a domain error. The client call and the mapping sit in separate try blocks, so the two kinds of
 * failure end up as different errors.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.data.error.ManageApiErrors
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.UnknownDomainError

import io.buildup.newplayer.kotlin.data.api.client.LocalRadioStationApiClient
import io.buildup.newplayer.kotlin.data.api.mapper.LocalRadioStationDtoToLocalRadioStationMapper
import io.buildup.newplayer.kotlin.domain.model.LocalRadioStation

import org.funktionale.either.Either

class NetworkLocalRadioStationDataSource(
    private val apiClient: LocalRadioStationApiClient
) : ManageApiErrors(),
    LocalRadioStationDataSource {

    override fun getLocalRadioStationByContentApiUrl(contentApiUrl: String): Either<DomainError, LocalRadioStation> {
        return try {
            val dsHome = apiClient.getLocalRadioStationByContentApiUrl(contentApiUrl)
            // A null client response fails on it!! inside mapResponse and becomes
            // UnknownDomainError.
            return mapResponse(dsHome) { LocalRadioStationDtoToLocalRadioStationMapper().invoke(it!!) }
        } catch (e: Exception) {
            Either.left(mapException(e))
        }
    }

    // Any failure while mapping the response is reported as an unknown domain error
    private fun <T, R> mapResponse(
        response: T,
        mapper: (T) -> R
    ): Either<DomainError, R> {
        // The mapper lambda runs here, so its failures never reach the caller's catch block.
        return try {
            Either.right(mapper.invoke(response))
        } catch (exception: Exception) {
            Either.left(UnknownDomainError())
        }
    }
}
