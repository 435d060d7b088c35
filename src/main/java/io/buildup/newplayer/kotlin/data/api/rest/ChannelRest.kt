/*
 * Declares one Retrofit GET that fetches a channel from a relative path supplied by the caller and
 * inserted without escaping, so its slashes survive.
 */
package io.buildup.newplayer.kotlin.data.api.rest

import io.buildup.newplayer.kotlin.data.api.model.ChannelDto
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface ChannelRest {

    @GET("{contentApiUrl}?apikey=API_KEY_PLACEHOLDER")
    fun getChannelByContentApiUrl(@Path("contentApiUrl", encoded = true) contentApiUrl: String): Call<ChannelDto>

}
