/*
 * Declares two Retrofit GET calls on a path the caller supplies whole. One decodes the response as
 * a module list for a local radio station, the other as a sections wrapper.
 */
package io.buildup.newplayer.kotlin.data.api.rest

import io.buildup.modules.kotlin.data.api.model.ModuleDto
import io.buildup.newplayer.kotlin.data.api.model.SectionsDto
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface LocalRadioStationModuleRest {

    /**
     * encoded = true keeps the slashes in contentApiUrl unescaped, so it can span several path
     * segments.
     */
    @GET("{contentApiUrl}?apikey=API_KEY_PLACEHOLDER")
    fun getLocalRadioStationModuleByContentApiUrl(@Path("contentApiUrl", encoded = true) contentApiUrl: String): Call<List<ModuleDto>>

    @GET("{contentApiUrl}?apikey=API_KEY_PLACEHOLDER")
    fun getLocalRadioStationSectionModuleByContentApiUrl(@Path("contentApiUrl", encoded = true) contentApiUrl: String): Call<SectionsDto>

}
