/*
 * Holds one section entry from JSON. Only url is nullable, but Gson does not enforce Kotlin's
 * non-null types.
 */
package io.buildup.newplayer.kotlin.data.api.model

import com.google.gson.annotations.SerializedName

class SectionItemDto(
    @SerializedName("title") val title: String,
    @SerializedName("url") val url: String?,
    @SerializedName("contentApiUrl") val contentApiUrl: String,
    @SerializedName("target") val target: String
)
