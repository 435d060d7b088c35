/*
 * Holds one program menu entry decoded by Gson. Every field is nullable, so a missing key gives
 * null rather than an error.
 */
package io.buildup.newplayer.kotlin.data.api.model

import com.google.gson.annotations.SerializedName

class ProgramMenuDto(
    @SerializedName("url") val url: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("target") val target: String?,
    @SerializedName("contentApiUrl") val contentApiUrl: String?
)
