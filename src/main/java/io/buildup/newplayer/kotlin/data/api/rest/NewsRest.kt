/*
 * Declares one Retrofit GET that decodes a news record from a relative path the caller supplies,
 * inserted without escaping its slashes.
 */
package io.buildup.newplayer.kotlin.data.api.rest

import io.buildup.newplayer.kotlin.data.api.model.NewsDto
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface NewsRest {

    @GET("{contentApiUrl}?apikey=API_KEY_PLACEHOLDER")
    fun getNewsByContentApiUrl(@Path("contentApiUrl", encoded = true) contentApiUrl: String): Call<NewsDto>

}
