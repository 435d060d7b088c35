/*
 * Fetches a program's main menu as a MenuDto by handing the ProgramMainMenuRest call for a content
 * API URL to execute; it takes the base config, not the program converter config.
 */
package io.buildup.newplayer.kotlin.data.api.client

import buildup.kotlin.data.api.config.ServerApiClient
import io.buildup.modules.kotlin.data.api.config.ServerApiOnlyBaseConfig
import io.buildup.newplayer.kotlin.data.api.model.MenuDto
import io.buildup.newplayer.kotlin.data.api.rest.ProgramMainMenuRest

class ProgramMainMenuApiClient(
    serverApiConfig: ServerApiOnlyBaseConfig
) : ServerApiClient(serverApiConfig) {
    fun getProgramMainMenu(contentApiUrl: String): MenuDto? =
        execute(getApi(ProgramMainMenuRest::class.java).getProgramMainMenu(contentApiUrl))
}
