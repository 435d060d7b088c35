/*
 * Declares two Retrofit GET calls on a path the caller supplies whole. They decode a program's
 * content either as a module list or as a sections wrapper.
 */
package io.buildup.newplayer.kotlin.data.api.rest

import io.buildup.modules.kotlin.data.api.model.ModuleDto
import io.buildup.newplayer.kotlin.data.api.model.SectionsDto
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface ProgramModuleRest {

    /**
     * encoded = true leaves slashes in contentApiUrl unescaped, so one argument can carry several
     * path segments.
     */
    @GET("{contentApiUrl}?apikey=API_KEY_PLACEHOLDER")
    fun getProgramModuleByContentApiUrl(@Path("contentApiUrl", encoded = true) contentApiUrl: String): Call<List<ModuleDto>>

    @GET("{contentApiUrl}?apikey=API_KEY_PLACEHOLDER")
    fun getProgramSectionModuleByContentApiUrl(@Path("contentApiUrl", encoded = true) contentApiUrl: String): Call<SectionsDto>

}
