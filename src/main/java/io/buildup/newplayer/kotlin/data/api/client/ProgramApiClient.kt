/*
 * Fetches a ProgramDto for a content API URL through the ProgramRest API from getApi, either as a
 * blocking call handed to execute or as a suspending call. Its config supplies the Gson that
 * registers ProgramDtoDeserializer.
 */
package io.buildup.newplayer.kotlin.data.api.client

import buildup.kotlin.data.api.config.ServerApiClient
import io.buildup.newplayer.kotlin.data.api.config.ServerApiOnlyBaseProgramConverterConfig
import io.buildup.newplayer.kotlin.data.api.model.ProgramDto
import io.buildup.newplayer.kotlin.data.api.rest.ProgramRest

class ProgramApiClient(
    serverApiConfig: ServerApiOnlyBaseProgramConverterConfig
) : ServerApiClient(serverApiConfig) {
    fun getProgramByContentApiUrl(contentApiUrl: String): ProgramDto? =
        execute(getApi(ProgramRest::class.java).getProgramByContentApiUrl(contentApiUrl))

    /**
     * Awaits the deferred inside suspendApiCall, then passes that result to handleResponse instead
     * of execute.
     */
    suspend fun getProgramByContentApiUrlDeferred(contentApiUrl: String): ProgramDto? =
        handleResponse(suspendApiCall { getApi(ProgramRest::class.java).getProgramByContentApiUrlDeferred(contentApiUrl).await() })
}
