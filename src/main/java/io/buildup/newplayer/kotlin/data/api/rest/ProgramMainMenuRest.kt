/*
 * Declares one Retrofit GET that decodes a program's main menu from a relative path the caller
 * supplies, inserted without escaping its slashes.
 */
package io.buildup.newplayer.kotlin.data.api.rest

import io.buildup.newplayer.kotlin.data.api.model.MenuDto
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface ProgramMainMenuRest {

    @GET("{contentApiUrl}?apikey=API_KEY_PLACEHOLDER")
    fun getProgramMainMenu(@Path("contentApiUrl", encoded = true) contentApiUrl: String): Call<MenuDto>

}
