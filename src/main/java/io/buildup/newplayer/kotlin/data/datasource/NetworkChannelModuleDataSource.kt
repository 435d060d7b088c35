/*
 * Fetches a channel's modules over the network and returns them as an Either. The target string
 * picks one of two endpoint and mapper pairs. Exceptions from the API call are converted by the
 * inherited mapException. Mapping failures become UnknownDomainError.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.data.error.ManageApiErrors
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.UnknownDomainError
import io.buildup.modules.kotlin.data.api.mapper.ModuleDtoToModuleMapper
import io.buildup.modules.kotlin.domain.model.Module
import io.buildup.newplayer.kotlin.data.api.client.ChannelModuleApiClient
import io.buildup.newplayer.kotlin.data.api.mapper.SectionsDtoToModuleMapper
import org.funktionale.either.Either

/**
 * To manage all network modules data for channel
 *
 * @property apiClient To perform REST network operations
 *
 */
class NetworkChannelModuleDataSource(private val apiClient: ChannelModuleApiClient) : ManageApiErrors(), ChannelModuleDataSource {

    override fun getChannelModuleByContentApiUrl(contentApiUrl: String, target: String): Either<DomainError, List<Module>> {
        return try {
            // Only the exact, case-sensitive value "section" selects the section endpoint;
            // "Section" or any other value takes the plain module endpoint.
            when (target) {
                TARGET_SECTION -> mapResponse(apiClient.getChannelSectionModuleByContentApiUrl(contentApiUrl)) {
                    // As in the other branch, a null body throws at !! inside mapResponse and is
                    // reported as UnknownDomainError.
                    SectionsDtoToModuleMapper()(it!!)
                }
                else -> mapResponse(apiClient.getChannelModuleByContentApiUrl(contentApiUrl)) {
                    ModuleDtoToModuleMapper().invoke(it!!)
                }
            }
        } catch (exception: Exception) {
            // Reached only when the API call itself throws; mapException from ManageApiErrors
            // chooses the DomainError.
            Either.left(mapException(exception))
        }
    }

    /**
     * Same wrapping as in NetworkChannelDataSource: a mapper exception becomes UnknownDomainError
     * and its cause is dropped.
     */
    private fun <T, R> mapResponse(response: T, mapper: (T) -> R): Either<DomainError, R> {
        return try {
            Either.right(mapper(response))
        } catch (exception: Exception) {
            Either.left(UnknownDomainError())
        }
    }

    companion object {
        private const val TARGET_SECTION = "section"
    }
}
