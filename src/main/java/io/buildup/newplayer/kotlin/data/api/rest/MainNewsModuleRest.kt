/*
 * Requests the same main-news path as the menu call but decodes a module list.
 */
package io.buildup.newplayer.kotlin.data.api.rest

import io.buildup.modules.kotlin.data.api.model.ModuleDto
import retrofit2.Call
import retrofit2.http.GET

interface MainNewsModuleRest {

    @GET("main-news?apikey=API_KEY_PLACEHOLDER")
    fun getMainNewsModule(): Call<List<ModuleDto>>

}
