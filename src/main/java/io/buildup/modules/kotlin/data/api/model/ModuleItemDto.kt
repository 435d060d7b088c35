/*
 * Gson model for one module item; its keys are camelCase and match the property names. Only id and
 * date are typed non-null. The data field holds a JSON document as text, and layout decides how
 * the item-data mapper reads it.
 */
package io.buildup.modules.kotlin.data.api.model

import com.google.gson.annotations.SerializedName

class ModuleItemDto(
    @SerializedName("id")
    val id: String,
    @SerializedName("date")
    val date: String,
    @SerializedName("text")
    val text: String?,
    @SerializedName("detailText")
    val detailText: String?,
    @SerializedName("extraText")
    val extraText: String?,
    @SerializedName("media")
    val media: String?,
    @SerializedName("webUrl")
    val webUrl: String?,
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("target")
    val target: String?,
    @SerializedName("targetApiUrl")
    val targetApiUrl: String?,
    @SerializedName("layout")
    val layout: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("data")
    val data: String?,
)
