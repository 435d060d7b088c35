/*
 * Wraps the list of section entries found under the JSON key items.
 */
package io.buildup.newplayer.kotlin.data.api.model

import com.google.gson.annotations.SerializedName

class SectionsDto(
    @SerializedName("items") val items: List<SectionItemDto>
)
