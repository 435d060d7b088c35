package io.buildup.broadcastingstations.kotlin.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * One programme of a day in GET broadcastgroups.
 */
data class SchedulerDto(
    @SerializedName("identifier")
    val identifier: Int,
    @SerializedName("programApiUrl")
    val programApiUrl: String?,
    @SerializedName("start")
    val start: Long,
    @SerializedName("end")
    val end: Long,
    @SerializedName("isDefault")
    val isDefault: Boolean,
    @SerializedName("isAtenna")
    val isAtenna: Boolean,
    @SerializedName("title")
    val title: String,
    @SerializedName("host")
    val host: String?,
    @SerializedName("hours")
    val hours: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("thumb")
    val thumb: String?,
    @SerializedName("type")
    val type: String,
    @SerializedName("typeProgram")
    val typeProgram: String?
)
