/*
 * Declares one Retrofit GET that decodes a module list for a news taxonomy from a relative path
 * the caller supplies, inserted unescaped.
 */
package io.buildup.newplayer.kotlin.data.api.rest

import io.buildup.modules.kotlin.data.api.model.ModuleDto
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface NewsTaxonomyModuleRest {

    @GET("{contentApiUrl}?apikey=API_KEY_PLACEHOLDER")
    fun getNewsTaxonomyModuleByContentApiUrl(@Path("contentApiUrl", encoded = true) contentApiUrl: String): Call<List<ModuleDto>>

}
