/*
 * Declares Retrofit calls for the home module list and for a single news module item fetched by
 * id.
 */
package io.buildup.newplayer.kotlin.data.api.rest

import io.buildup.modules.kotlin.data.api.model.ModuleDto
import io.buildup.modules.kotlin.data.api.model.ModuleItemDto
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface HomeRest {

    @GET("home?apikey=API_KEY_PLACEHOLDER")
    fun getHome(): Call<List<ModuleDto>>

    /**
     * This sends the same request as getHome but returns a Deferred, which Retrofit can only build
     * when a Deferred call adapter is registered.
     */
    @GET("home?apikey=API_KEY_PLACEHOLDER")
    fun getHomeDeferred(): Deferred<Response<List<ModuleDto>>>

    /**
     * id is URL-encoded here, unlike the encoded contentApiUrl paths in the other interfaces.
     */
    @GET("module-item/news/{id}?apikey=API_KEY_PLACEHOLDER")
    fun getModuleById(@Path("id") id: String): Call<ModuleItemDto>

}
