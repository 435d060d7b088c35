/*
 * Fetches one channel for a content API URL by getting a ChannelRest implementation from getApi
 * and running its call through execute. The result is nullable, so callers must handle null.
 */
package io.buildup.newplayer.kotlin.data.api.client

import buildup.kotlin.data.api.config.ServerApiClient

import io.buildup.modules.kotlin.data.api.config.ServerApiOnlyBaseConfig
import io.buildup.newplayer.kotlin.data.api.model.ChannelDto
import io.buildup.newplayer.kotlin.data.api.rest.ChannelRest

class ChannelApiClient(serverApiConfig: ServerApiOnlyBaseConfig) : ServerApiClient(serverApiConfig) {
    fun getChannelByContentApiUrl(contentApiUrl: String): ChannelDto? {
        return execute(getApi(ChannelRest::class.java).getChannelByContentApiUrl(contentApiUrl))
    }
}
