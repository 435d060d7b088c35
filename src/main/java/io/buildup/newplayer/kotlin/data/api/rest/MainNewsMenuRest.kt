/*
 * Declares one Retrofit GET on main-news that decodes the body as a single menu.
 */
package io.buildup.newplayer.kotlin.data.api.rest

import io.buildup.newplayer.kotlin.data.api.model.MenuDto
import retrofit2.Call
import retrofit2.http.GET

interface MainNewsMenuRest {

    @GET("main-news?apikey=API_KEY_PLACEHOLDER")
    fun getMainNewsMenu(): Call<MenuDto>

}
