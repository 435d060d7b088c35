/*
 * Fetches the modules of a news taxonomy for a content API URL by running a NewsTaxonomyModuleRest
 * call through execute. It returns a nullable ModuleDto list that callers must check.
 */
package io.buildup.newplayer.kotlin.data.api.client

import buildup.kotlin.data.api.config.ServerApiClient

import io.buildup.modules.kotlin.data.api.config.ServerApiOnlyBaseConfig
import io.buildup.modules.kotlin.data.api.model.ModuleDto
import io.buildup.newplayer.kotlin.data.api.rest.NewsTaxonomyModuleRest

class NewsTaxonomyModuleApiClient(serverApiConfig: ServerApiOnlyBaseConfig) : ServerApiClient(serverApiConfig) {
    fun getNewsTaxonomyModuleByContentApiUrl(contentApiUrl: String): List<ModuleDto>? {
        return execute(getApi(NewsTaxonomyModuleRest::class.java).getNewsTaxonomyModuleByContentApiUrl(contentApiUrl))
    }
}
