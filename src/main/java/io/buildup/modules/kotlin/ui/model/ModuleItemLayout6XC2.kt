/*
 * Holds one item's read-only values, where id and position are never null and every other string
 * field may be null.
 */
package io.buildup.modules.kotlin.ui.model

class ModuleItemLayout6XC2(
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
