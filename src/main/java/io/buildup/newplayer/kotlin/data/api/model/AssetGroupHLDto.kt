/*
 * Gson model of one entry of NewsDto's assetGroupHL list; every field is nullable, so absent keys
 * stay null.
 */
package io.buildup.newplayer.kotlin.data.api.model

import com.google.gson.annotations.SerializedName

class AssetGroupHLDto(
    @SerializedName("id") val id: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("thumb") val thumb: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("date") val date: String?,
    @SerializedName("theme") val theme: String?
)
