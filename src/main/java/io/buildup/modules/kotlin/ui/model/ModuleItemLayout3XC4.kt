/*
 * Read-only values for one item, where only id and position must be non-null and every other
 * string may be null.
 */
package io.buildup.modules.kotlin.ui.model

class ModuleItemLayout3XC4(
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
