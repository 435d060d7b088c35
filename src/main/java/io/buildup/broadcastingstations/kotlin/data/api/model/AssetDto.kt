package io.buildup.broadcastingstations.kotlin.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * One timeline or highlight item of a stream in GET /today; every field may be absent.
 */
data class AssetDto(
    @SerializedName("id")
    val id: String?,
    @SerializedName("date")
    val date: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("theme")
    val theme: String?,
    @SerializedName("webUrl")
    val webUrl: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("startTime")
    val startTime: String?,
    @SerializedName("media")
    val media: String?,
    @SerializedName("thumb")
    val thumb: String?
)
