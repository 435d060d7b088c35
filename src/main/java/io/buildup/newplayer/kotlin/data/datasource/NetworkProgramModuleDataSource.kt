/*
 * Fetches a program's modules over the network as an Either of a domain error or a module list.
 * The target picks which client call and mapper run. mapResponse turns mapping failures into
 * UnknownDomainError, while failures of the client call itself reach the outer catch and go to the
 * inherited mapException.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.data.error.ManageApiErrors
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.UnknownDomainError

import io.buildup.modules.kotlin.data.api.mapper.ModuleDtoToModuleMapper
import io.buildup.modules.kotlin.domain.model.Module
import io.buildup.newplayer.kotlin.data.api.client.ProgramModuleApiClient
import io.buildup.newplayer.kotlin.data.api.mapper.SectionsDtoToModuleMapper

import org.funktionale.either.Either

class NetworkProgramModuleDataSource(private val apiClient: ProgramModuleApiClient) :
    ManageApiErrors(), ProgramModuleDataSource {

    override fun getProgramModuleByContentApiUrl(
        contentApiUrl: String, target: String
    ): Either<DomainError, List<Module>> {
        return try {
            // Only the exact string "section" uses the section endpoint; any other target, empty
            // included, uses the plain module endpoint.
            if (target != TARGET_SECTION) {
                mapResponse(apiClient.getProgramModuleByContentApiUrl(contentApiUrl)
                ) { ModuleDtoToModuleMapper().invoke(it!!) }
            } else {
                mapResponse(apiClient.getProgramSectionModuleByContentApiUrl(contentApiUrl)
                ) { SectionsDtoToModuleMapper()(it!!) }
            }
        } catch (ex: Exception) {
            Either.left(mapException(ex))
        }
    }

    private fun <T, R> mapResponse(
        response: T, mapper: (T) -> R
    ): Either<DomainError, R> {
        return try {
            // A null response fails on it!! inside the mapper, so it becomes UnknownDomainError
            // rather than a mapped API error.
            Either.right(mapper(response))
        } catch (ex: Exception) {
            Either.left(UnknownDomainError())
        }
    }

    companion object {
        private const val TARGET_SECTION = "section"
    }
}
