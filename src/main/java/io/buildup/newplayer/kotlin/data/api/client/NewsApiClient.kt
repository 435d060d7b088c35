/*
 * Fetches one news item for a content API URL by running a NewsRest call through execute. Callers
 * must check the nullable NewsDto result.
 */
package io.buildup.newplayer.kotlin.data.api.client

import buildup.kotlin.data.api.config.ServerApiClient

import io.buildup.modules.kotlin.data.api.config.ServerApiOnlyBaseConfig
import io.buildup.newplayer.kotlin.data.api.model.NewsDto
import io.buildup.newplayer.kotlin.data.api.rest.NewsRest

class NewsApiClient(serverApiConfig: ServerApiOnlyBaseConfig) : ServerApiClient(serverApiConfig) {
    fun getNewsByContentApiUrl(contentApiUrl: String): NewsDto? {
        return execute(getApi(NewsRest::class.java).getNewsByContentApiUrl(contentApiUrl))
    }
}
