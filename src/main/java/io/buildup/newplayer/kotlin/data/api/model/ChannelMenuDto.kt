/*
 * Gson model of one channel menu entry, with its link, title, description, target and content API
 * URL, all nullable.
 */
package io.buildup.newplayer.kotlin.data.api.model

import com.google.gson.annotations.SerializedName

class ChannelMenuDto(
    @SerializedName("url") val url: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("target") val target: String?,
    @SerializedName("contentApiUrl") val contentApiUrl: String?
)
