/*
 * Reads the home module list and single modules through HomeRest, with execute for the plain calls
 * and suspendApiCall plus handleResponse for the coroutine call; every result is nullable.
 */
package io.buildup.newplayer.kotlin.data.api.client

import buildup.kotlin.data.api.config.ServerApiClient
import buildup.kotlin.data.api.config.ServerApiConfig

import io.buildup.modules.kotlin.data.api.model.ModuleDto
import io.buildup.modules.kotlin.data.api.model.ModuleItemDto
import io.buildup.newplayer.kotlin.data.api.rest.HomeRest

class HomeApiClient(serverApiConfig: ServerApiConfig) : ServerApiClient(serverApiConfig) {
    fun getHome(): List<ModuleDto>? = execute(getApi(HomeRest::class.java).getHome())

    fun getModuleById(id: String): ModuleItemDto? = execute(getApi(HomeRest::class.java).getModuleById(id))

    /**
     * This must be called from a coroutine, because await suspends until the deferred request
     * finishes.
     */
    suspend fun getHomeDeferred(): List<ModuleDto>? =
        handleResponse(suspendApiCall { getApi(HomeRest::class.java).getHomeDeferred().await() })
}
