/*
 * Fetches the main news menu through the API client and converts it to a domain Menu inside an
 * Either. Errors take two paths: an exception from the client call goes through the inherited
 * mapException, while any exception during mapping, including a null response failing it!!,
 * becomes UnknownDomainError.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.data.error.ManageApiErrors
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.UnknownDomainError

import io.buildup.newplayer.kotlin.data.api.client.MainNewsMenuApiClient
import io.buildup.newplayer.kotlin.data.api.mapper.MenuDtoToMenuMapper
import io.buildup.newplayer.kotlin.domain.model.Menu

import org.funktionale.either.Either

class NetworkMainNewsMenuDataSource(private val apiClient: MainNewsMenuApiClient) :
    ManageApiErrors(), MainNewsMenuDataSource {

    override fun getMainNewsMenu(): Either<DomainError, Menu> = try {
        apiClient.getMainNewsMenu().mapResponse { MenuDtoToMenuMapper().mapper(it!!) }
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
