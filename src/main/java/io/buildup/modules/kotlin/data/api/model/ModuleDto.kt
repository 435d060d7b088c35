/*
 * Gson model for one API module: an optional title, a container value and its item list.
 */
package io.buildup.modules.kotlin.data.api.model

import com.google.gson.annotations.SerializedName

class ModuleDto(
    @SerializedName("title")
    val title: String?,
    @SerializedName("container")
    val container: String,
    @SerializedName("items")
    val items: List<ModuleItemDto>,
)
