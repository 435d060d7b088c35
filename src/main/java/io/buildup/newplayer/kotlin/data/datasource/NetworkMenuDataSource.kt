/*
 * Exposes the menu list from the API client as domain Menu values in an Either; the by-title
 * lookup does not use the network and answers with an error.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.data.error.ManageApiErrors
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.IgnoreDomainError
import buildup.kotlin.domain.UnknownDomainError

import io.buildup.newplayer.kotlin.data.api.client.MenuApiClient
import io.buildup.newplayer.kotlin.data.api.mapper.MenuDtoToMenuMapper
import io.buildup.newplayer.kotlin.domain.model.Menu

import org.funktionale.either.Either

class NetworkMenuDataSource(
    private val apiClient: MenuApiClient,
) : ManageApiErrors(), MenuDataSource {

    override fun getMenu(): Either<DomainError, List<Menu>> {
        return try {
            // A null response fails it!! inside mapResponse and comes back as UnknownDomainError;
            // only exceptions thrown by getMenu reach mapException.
            apiClient
                .getMenu()
                .mapResponse { MenuDtoToMenuMapper().invoke(it!!) }
        } catch (exception: Exception) {
            Either.left(mapException(exception))
        }
    }

    override fun getMenuByTitle(title: String): Either<DomainError, Menu> {
        // Never calls the client: every title, including an empty one, gets
        // Left(IgnoreDomainError).
        return Either.left(IgnoreDomainError)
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
