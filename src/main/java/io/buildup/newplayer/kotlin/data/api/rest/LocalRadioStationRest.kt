/*
 * Declares one Retrofit GET that decodes a local radio station from a relative path the caller
 * supplies, inserted without URL-escaping so its slashes stay intact.
 */
package io.buildup.newplayer.kotlin.data.api.rest

import io.buildup.newplayer.kotlin.data.api.model.LocalRadioStationDto
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface LocalRadioStationRest {

    @GET("{contentApiUrl}?apikey=API_KEY_PLACEHOLDER")
    fun getLocalRadioStationByContentApiUrl(@Path("contentApiUrl", encoded = true) contentApiUrl: String): Call<LocalRadioStationDto>

}
