/*
 * Declares one Retrofit GET on menu that decodes a list of menus.
 */
package io.buildup.newplayer.kotlin.data.api.rest

import io.buildup.newplayer.kotlin.data.api.model.MenuDto
import retrofit2.Call
import retrofit2.http.GET

interface MenuRest {

    @GET("menu?apikey=API_KEY_PLACEHOLDER")
    fun getMenu(): Call<List<MenuDto>>

}
