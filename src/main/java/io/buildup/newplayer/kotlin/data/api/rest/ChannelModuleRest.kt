/*
 * Declares two Retrofit GET calls that take their whole relative path from the caller. They decode
 * the response either as a module list or as a sections wrapper.
 */
package io.buildup.newplayer.kotlin.data.api.rest

import io.buildup.modules.kotlin.data.api.model.ModuleDto
import io.buildup.newplayer.kotlin.data.api.model.SectionsDto
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface ChannelModuleRest {

    /**
     * encoded = true inserts the path without escaping, so slashes in contentApiUrl stay path
     * separators.
     */
    @GET("{contentApiUrl}?apikey=API_KEY_PLACEHOLDER")
    fun getChannelModuleByContentApiUrl(@Path("contentApiUrl", encoded = true) contentApiUrl: String): Call<List<ModuleDto>>

    @GET("{contentApiUrl}?apikey=API_KEY_PLACEHOLDER")
    fun getChannelSectionModuleByContentApiUrl(@Path("contentApiUrl", encoded = true) contentApiUrl: String): Call<SectionsDto>

}
