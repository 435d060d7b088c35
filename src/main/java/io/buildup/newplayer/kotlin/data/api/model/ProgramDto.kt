/*
 * Holds one program as Gson decodes it from JSON, each property bound to the key in its
 * annotation. Only id is declared non-null. Social networks and menu entries are nested lists of
 * their own records.
 */
package io.buildup.newplayer.kotlin.data.api.model

import com.google.gson.annotations.SerializedName

class ProgramDto(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("detailText") val detailText: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("thumb") val thumb: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("mobile") val mobile: String?,
    @SerializedName("mail") val mail: String?,
    @SerializedName("socialNetworks") val socialNetworks: List<SocialNetworkDto>?,
    @SerializedName("menu") val menu: List<ProgramMenuDto>?
)
