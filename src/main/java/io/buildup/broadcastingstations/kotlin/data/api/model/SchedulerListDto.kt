package io.buildup.broadcastingstations.kotlin.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * Body of GET broadcastgroups: the week's programmes, one list per day.
 */
data class SchedulerListDto(
    @SerializedName("monday")
    val monday: List<SchedulerDto>,
    @SerializedName("tuesday")
    val tuesday: List<SchedulerDto>,
    @SerializedName("wednesday")
    val wednesday: List<SchedulerDto>,
    @SerializedName("thursday")
    val thursday: List<SchedulerDto>,
    @SerializedName("friday")
    val friday: List<SchedulerDto>,
    @SerializedName("saturday")
    val saturday: List<SchedulerDto>,
    @SerializedName("sunday")
    val sunday: List<SchedulerDto>
)
