/*
 * Fetches the menu as a nullable list of MenuDto through a MenuRest call run by execute. It takes
 * no arguments and uses a full ServerApiConfig.
 */
package io.buildup.newplayer.kotlin.data.api.client

import buildup.kotlin.data.api.config.ServerApiClient
import buildup.kotlin.data.api.config.ServerApiConfig

import io.buildup.newplayer.kotlin.data.api.model.MenuDto
import io.buildup.newplayer.kotlin.data.api.rest.MenuRest

class MenuApiClient(serverApiConfig: ServerApiConfig) : ServerApiClient(serverApiConfig) {
    fun getMenu(): List<MenuDto>? {
        return execute(getApi(MenuRest::class.java).getMenu())
    }
}
