/*
 * Declares one Retrofit GET that decodes match details from a relative path the caller supplies,
 * inserted unescaped so multi-segment paths work.
 */
package io.buildup.newplayer.kotlin.data.api.rest

import io.buildup.newplayer.kotlin.data.api.model.MatchDetailDto
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface MatchDetailRest {

    @GET("{contentApiUrl}?apikey=API_KEY_PLACEHOLDER")
    fun getMatchDetailByContentApiUrl(@Path("contentApiUrl", encoded = true) contentApiUrl: String): Call<MatchDetailDto>

}
