/*
 * Fetches match details for a content API URL. getApi supplies the MatchDetailRest implementation
 * and execute runs the call, and the nullable MatchDetailDto goes back to the caller unchanged.
 */
package io.buildup.newplayer.kotlin.data.api.client

import buildup.kotlin.data.api.config.ServerApiClient

import io.buildup.modules.kotlin.data.api.config.ServerApiOnlyBaseConfig
import io.buildup.newplayer.kotlin.data.api.model.MatchDetailDto
import io.buildup.newplayer.kotlin.data.api.rest.MatchDetailRest

class MatchDetailApiClient(serverApiConfig: ServerApiOnlyBaseConfig) : ServerApiClient(serverApiConfig) {
    fun getMatchDetailByContentApiUrl(contentApiUrl: String): MatchDetailDto? {
        return execute(getApi(MatchDetailRest::class.java).getMatchDetailByContentApiUrl(contentApiUrl))
    }
}
