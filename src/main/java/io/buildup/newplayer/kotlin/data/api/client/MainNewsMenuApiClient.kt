/*
 * Fetches the main news menu with no arguments and returns a nullable MenuDto from execute. It is
 * built on a full ServerApiConfig rather than the base-only config.
 */
package io.buildup.newplayer.kotlin.data.api.client

import buildup.kotlin.data.api.config.ServerApiClient
import buildup.kotlin.data.api.config.ServerApiConfig

import io.buildup.newplayer.kotlin.data.api.model.MenuDto
import io.buildup.newplayer.kotlin.data.api.rest.MainNewsMenuRest

class MainNewsMenuApiClient(serverApiConfig: ServerApiConfig) : ServerApiClient(serverApiConfig) {
    fun getMainNewsMenu(): MenuDto? {
        return execute(getApi(MainNewsMenuRest::class.java).getMainNewsMenu())
    }
}
