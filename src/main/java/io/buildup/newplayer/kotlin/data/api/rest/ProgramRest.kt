/*
 * Declares two Retrofit GET calls that fetch one program from a relative path the caller supplies,
 * inserted unescaped. One returns a Call that must be executed or enqueued.
 */
package io.buildup.newplayer.kotlin.data.api.rest

import io.buildup.newplayer.kotlin.data.api.model.ProgramDto
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface ProgramRest {

    @GET("{contentApiUrl}?apikey=API_KEY_PLACEHOLDER")
    fun getProgramByContentApiUrl(@Path("contentApiUrl", encoded = true) contentApiUrl: String): Call<ProgramDto>

    /**
     * This sends the same request as a Deferred; Retrofit needs a Deferred call adapter registered
     * to build it.
     */
    @GET("{contentApiUrl}?apikey=API_KEY_PLACEHOLDER")
    fun getProgramByContentApiUrlDeferred(@Path("contentApiUrl", encoded = true) contentApiUrl: String): Deferred<Response<ProgramDto>>

}
