/*
 * Holds one stream entry read from JSON by Gson, with each property bound to the key named in its
 * SerializedName annotation, including nested timeline and highlight lists of AssetDto.
 */
package io.buildup.broadcastingstations.kotlin.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * Properties typed with a question mark can hold null when a key is absent or null. The
 * identifier, programId, both flags, start, end, androidUrl and netType are declared non-null.
 */
data class StreamDto(

    @SerializedName("identifier")
    val identifier: Int,

    @SerializedName("programId")
    val programId: Int,

    @SerializedName("programType")
    val programType: String?,

    @SerializedName("programApiUrl")
    val programApiUrl: String?,

    @SerializedName("isDefault")
    val isDefault: Boolean,

    @SerializedName("isAtenna")
    val isAtenna: Boolean,

    @SerializedName("start")
    val start: Long,

    @SerializedName("end")
    val end: Long,

    @SerializedName("title")
    val title: String?,

    @SerializedName("host")
    val host: String?,

    @SerializedName("hours")
    val hours: String?,

    @SerializedName("image")
    val image: String?,

    @SerializedName("thumb")
    val thumb: String?,

    @SerializedName("type")
    val type: String?,

    @SerializedName("androidUrl")
    val androidUrl: String,

    @SerializedName("webUrl")
    val webUrl: String?,

    @SerializedName("netType")
    val netType: String,

    @SerializedName("timeline")
    val timeline: List<AssetDto>?,

    @SerializedName("highlights")
    val highlights: List<AssetDto>?

)
