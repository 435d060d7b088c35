/*
 * Gson model of one entry in NewsDto's tags list; both fields are nullable.
 */
package io.buildup.newplayer.kotlin.data.api.model

import com.google.gson.annotations.SerializedName

class TagDto(
    @SerializedName("uid") val uid: String?,
    @SerializedName("name") val name: String?
)
