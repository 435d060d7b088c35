/*
 * Fetches a local radio station's modules for a content API URL in two shapes, a flat ModuleDto
 * list or a SectionsDto. Each comes from a LocalRadioStationModuleRest call run by execute.
 */
package io.buildup.newplayer.kotlin.data.api.client

import buildup.kotlin.data.api.config.ServerApiClient

import io.buildup.modules.kotlin.data.api.config.ServerApiOnlyBaseConfig
import io.buildup.modules.kotlin.data.api.model.ModuleDto
import io.buildup.newplayer.kotlin.data.api.model.SectionsDto
import io.buildup.newplayer.kotlin.data.api.rest.LocalRadioStationModuleRest

class LocalRadioStationModuleApiClient(serverApiConfig: ServerApiOnlyBaseConfig) : ServerApiClient(serverApiConfig) {
    fun getLocalRadioStationModuleByContentApiUrl(contentApiUrl: String): List<ModuleDto>? {
        return execute(getApi(LocalRadioStationModuleRest::class.java).getLocalRadioStationModuleByContentApiUrl(contentApiUrl))
    }

    /**
     * Unlike the method above, this takes the sectioned response; like it, the result may be null
     * and the caller must handle that.
     */
    fun getLocalRadioSectionStationModuleByContentApiUrl(contentApiUrl: String): SectionsDto? {
        return execute(getApi(LocalRadioStationModuleRest::class.java).getLocalRadioStationSectionModuleByContentApiUrl(contentApiUrl))
    }
}
