package io.buildup.newplayer.kotlin.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * An asset carried Base64-encoded as JSON in a news page link.
 */
class AssetDto(
    @SerializedName("title") val title: String?,
    @SerializedName("theme") val theme: String?,
    @SerializedName("thumb") val thumb: String?,
    @SerializedName("webUrl") val webUrl: String?,
    @SerializedName("media") val media: String?,
    @SerializedName("date") val date: String?
)
