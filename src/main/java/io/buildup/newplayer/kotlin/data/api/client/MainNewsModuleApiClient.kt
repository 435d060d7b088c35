/*
 * Fetches the main news modules with no arguments through MainNewsModuleRest and execute,
 * returning a nullable ModuleDto list. It is configured with a full ServerApiConfig.
 */
package io.buildup.newplayer.kotlin.data.api.client

import buildup.kotlin.data.api.config.ServerApiClient
import buildup.kotlin.data.api.config.ServerApiConfig

import io.buildup.modules.kotlin.data.api.model.ModuleDto
import io.buildup.newplayer.kotlin.data.api.rest.MainNewsModuleRest

class MainNewsModuleApiClient(serverApiConfig: ServerApiConfig) : ServerApiClient(serverApiConfig) {
    fun getMainNewsModule(): List<ModuleDto>? {
        return execute(getApi(MainNewsModuleRest::class.java).getMainNewsModule())
    }
}
