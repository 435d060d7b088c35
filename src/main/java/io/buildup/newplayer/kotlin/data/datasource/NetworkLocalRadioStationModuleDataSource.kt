/*
 * Loads the modules of a local radio station from a content API URL, picking between two client
 * endpoints and mappers by the target string. Both branches share mapResponse, so client
 * exceptions go through mapException and null or unmappable responses become UnknownDomainError.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.data.error.ManageApiErrors
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.UnknownDomainError

import io.buildup.modules.kotlin.data.api.mapper.ModuleDtoToModuleMapper
import io.buildup.modules.kotlin.domain.model.Module
import io.buildup.newplayer.kotlin.data.api.client.LocalRadioStationModuleApiClient
import io.buildup.newplayer.kotlin.data.api.mapper.SectionsDtoToModuleMapper

import org.funktionale.either.Either

class NetworkLocalRadioStationModuleDataSource(
    private val apiClient: LocalRadioStationModuleApiClient
) : ManageApiErrors(),
    LocalRadioStationModuleDataSource {

    override fun getLocalRadioStationModuleByContentApiUrl(
        contentApiUrl: String,
        target: String
    ): Either<DomainError, List<Module>> {
        return try {
            // The match is exact and case-sensitive: target "section" takes the section endpoint,
            // while "Section", an empty string or any other value falls through to the plain
            // module endpoint.
            if (target != TARGET_SECTION) {
                val dsRadioStationsList = apiClient.getLocalRadioStationModuleByContentApiUrl(contentApiUrl)
                mapResponse(dsRadioStationsList) { ModuleDtoToModuleMapper().invoke(it!!) }
            } else {
                val dsRadioSectionStations = apiClient.getLocalRadioSectionStationModuleByContentApiUrl(contentApiUrl)
                // Section responses use their own mapper but still yield a List of Module, the
                // same type as the other branch.
                mapResponse(dsRadioSectionStations) { SectionsDtoToModuleMapper().invoke(it!!) }
            }
        } catch (e: Exception) {
            Either.left(mapException(e))
        }
    }

    // Any failure while mapping the response is reported as an unknown domain error
    private fun <T, R> mapResponse(
        response: T,
        mapper: (T) -> R
    ): Either<DomainError, R> {
        return try {
            Either.right(mapper.invoke(response))
        } catch (exception: Exception) {
            Either.left(UnknownDomainError())
        }
    }

    companion object {
        private const val TARGET_SECTION = "section"
    }
}
