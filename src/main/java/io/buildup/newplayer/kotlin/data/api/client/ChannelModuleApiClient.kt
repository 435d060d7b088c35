/*
 * Fetches a channel's modules for a content API URL in two shapes, a flat ModuleDto list or a
 * SectionsDto. Each shape comes from a ChannelModuleRest call run through execute.
 */
package io.buildup.newplayer.kotlin.data.api.client

import buildup.kotlin.data.api.config.ServerApiClient

import io.buildup.modules.kotlin.data.api.config.ServerApiOnlyBaseConfig
import io.buildup.modules.kotlin.data.api.model.ModuleDto
import io.buildup.newplayer.kotlin.data.api.model.SectionsDto
import io.buildup.newplayer.kotlin.data.api.rest.ChannelModuleRest

class ChannelModuleApiClient(serverApiConfig: ServerApiOnlyBaseConfig) : ServerApiClient(serverApiConfig) {
    fun getChannelModuleByContentApiUrl(contentApiUrl: String): List<ModuleDto>? {
        return execute(getApi(ChannelModuleRest::class.java).getChannelModuleByContentApiUrl(contentApiUrl))
    }

    /**
     * Uses the same REST interface as the method above but returns a nullable SectionsDto rather
     * than a module list.
     */
    fun getChannelSectionModuleByContentApiUrl(contentApiUrl: String): SectionsDto? {
        return execute(getApi(ChannelModuleRest::class.java).getChannelSectionModuleByContentApiUrl(contentApiUrl))
    }
}
