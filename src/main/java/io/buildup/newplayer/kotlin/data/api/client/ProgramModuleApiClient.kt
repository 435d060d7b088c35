/*
 * Fetches a program's modules for a content API URL through ProgramModuleRest, either as a flat
 * list of ModuleDto or grouped as SectionsDto, handing each call to execute. Both methods build
 * the API from the same base config.
 */
package io.buildup.newplayer.kotlin.data.api.client

import buildup.kotlin.data.api.config.ServerApiClient
import io.buildup.modules.kotlin.data.api.config.ServerApiOnlyBaseConfig
import io.buildup.modules.kotlin.data.api.model.ModuleDto
import io.buildup.newplayer.kotlin.data.api.model.SectionsDto
import io.buildup.newplayer.kotlin.data.api.rest.ProgramModuleRest

class ProgramModuleApiClient(
    serverApiConfig: ServerApiOnlyBaseConfig
) : ServerApiClient(serverApiConfig) {
    fun getProgramModuleByContentApiUrl(contentApiUrl: String): List<ModuleDto>? =
        execute(getApi(ProgramModuleRest::class.java).getProgramModuleByContentApiUrl(contentApiUrl))

    fun getProgramSectionModuleByContentApiUrl(contentApiUrl: String): SectionsDto? =
        execute(getApi(ProgramModuleRest::class.java).getProgramSectionModuleByContentApiUrl(contentApiUrl))

}
