/*
 * Loads the program main menu from a content API URL and wraps the mapped Menu or a DomainError in
 * an Either. Client exceptions go to the inherited mapException, and mapping failures, such as a
 * null DTO, become UnknownDomainError, while lookup by title makes no network call.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.data.error.ManageApiErrors
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.IgnoreDomainError
import buildup.kotlin.domain.UnknownDomainError

import io.buildup.newplayer.kotlin.data.api.client.ProgramMainMenuApiClient
import io.buildup.newplayer.kotlin.data.api.mapper.MenuDtoToMenuMapper
import io.buildup.newplayer.kotlin.domain.model.Menu

import org.funktionale.either.Either

class NetworkProgramMainMenuDataSource(private val apiClient: ProgramMainMenuApiClient) :
    ManageApiErrors(), ProgramMainMenuDataSource {

    override fun getProgramMainMenu(contentApiUrl: String): Either<DomainError, Menu> =
        try {
            mapResponse(apiClient.getProgramMainMenu(contentApiUrl)) { MenuDtoToMenuMapper().mapper(it!!) }
        } catch (e: Exception) {
            Either.left(mapException(e))
        }

    /**
     * This always returns a left with IgnoreDomainError, and the title is never used.
     */
    override fun getProgramMainMenuByTitle(title: String): Either<DomainError, Menu> = Either.left(IgnoreDomainError)

    // Any failure while mapping the response becomes an UnknownDomainError.
    private fun <T, R> mapResponse(response: T, mapper: (T) -> R): Either<DomainError, R> =
        try {
            Either.right(mapper(response))
        } catch (e: Exception) {
            Either.left(UnknownDomainError())
        }
}
