package io.buildup.newplayer.kotlin.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * The three lists are required: News holds them non-null.
 */
class NewsDto(
    @SerializedName("id") val id: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("textField") val textField: String?,
    @SerializedName("readTime") val readTime: Int?,
    @SerializedName("date") val date: String?,
    @SerializedName("lastModifiedDate") val lastModifiedDate: String?,
    @SerializedName("lead") val lead: String?,
    @SerializedName("shortTitle") val shortTitle: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("contentUrl") val contentUrl: String?,
    @SerializedName("taxonomy") val taxonomy: String?,
    @SerializedName("authors") val authors: List<AuthorDto>,
    @SerializedName("assetGroupHL") val assetGroupHL: List<AssetGroupHLDto>,
    @SerializedName("tags") val tags: List<TagDto>
)
