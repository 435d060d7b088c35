/*
 * Immutable holder of seven nullable string fields, with no behaviour or validation.
 */
package io.buildup.newplayer.kotlin.domain.model

class AssetGroupHL (
    val id: String?,
    val title: String?,
    val image: String?,
    val thumb: String?,
    val type: String?,
    val date: String?,
    val theme: String?
)
