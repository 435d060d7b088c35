/*
 * Read-only values for one item, where id and position are required and the fields from date to
 * targetApiUrl are nullable.
 */
package io.buildup.modules.kotlin.ui.model

class ModuleItemLayout6X2C(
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
