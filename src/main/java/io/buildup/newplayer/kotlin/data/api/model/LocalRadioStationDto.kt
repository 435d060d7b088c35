/*
 * Gson model of a local radio station, shaped field for field like ChannelDto: only id is
 * non-null, and menu is optional.
 */
package io.buildup.newplayer.kotlin.data.api.model

import com.google.gson.annotations.SerializedName

class LocalRadioStationDto(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("detailText") val detailText: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("menu") val menu: List<LocalRadioStationMenuDto>?
)
