/*
 * Read-only values for one item, in which only id and position cannot be null and every other
 * string field is optional.
 */
package io.buildup.modules.kotlin.ui.model

class ModuleItemLayoutTOP(
    val id: String,
    val date: String?,
    val text: String?,
    val detailText: String?,
    val extraText: String?,
    val icon: String?,
    val target: String?,
    val image: String?,
    val media: String?,
    val webUrl: String?,
    val targetApiUrl: String?,
    val position: Int
)
