/*
 * Declares a Retrofit GET call to the broadcastgroups endpoint, whose response body becomes a
 * SchedulerListDto.
 */
package io.buildup.broadcastingstations.kotlin.data.api.rest

import io.buildup.broadcastingstations.kotlin.data.api.model.SchedulerListDto
import retrofit2.Call
import retrofit2.http.GET

interface SchedulerRest {

    @GET("broadcastgroups?apikey=YOUR_API_KEY")
    fun getScheduler(): Call<SchedulerListDto>

}
