/*
 * Fetches one local radio station for a content API URL. getApi supplies the LocalRadioStationRest
 * implementation and execute runs its call, returning a nullable DTO, so callers must handle null.
 */
package io.buildup.newplayer.kotlin.data.api.client

import buildup.kotlin.data.api.config.ServerApiClient

import io.buildup.modules.kotlin.data.api.config.ServerApiOnlyBaseConfig
import io.buildup.newplayer.kotlin.data.api.model.LocalRadioStationDto
import io.buildup.newplayer.kotlin.data.api.rest.LocalRadioStationRest

class LocalRadioStationApiClient(serverApiConfig: ServerApiOnlyBaseConfig) : ServerApiClient(serverApiConfig) {
    fun getLocalRadioStationByContentApiUrl(contentApiUrl: String): LocalRadioStationDto? {
        return execute(getApi(LocalRadioStationRest::class.java).getLocalRadioStationByContentApiUrl(contentApiUrl))
    }
}
