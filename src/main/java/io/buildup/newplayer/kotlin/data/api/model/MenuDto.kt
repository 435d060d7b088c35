package io.buildup.newplayer.kotlin.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * One menu entry; items nests further entries. The menu endpoint answers a list of these, main-news a single one.
 */
class MenuDto(
    @SerializedName("id") val id: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("contentApiUrl") val contentApiUrl: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("icon") val icon: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("target") val target: String?,
    @SerializedName("items") val items: List<MenuDto>?
)
