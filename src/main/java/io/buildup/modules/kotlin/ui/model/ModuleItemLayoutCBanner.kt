/*
 * Read-only item values with no date field, where id and position are non-null and the other
 * strings are nullable.
 */
package io.buildup.modules.kotlin.ui.model

class ModuleItemLayoutCBanner(
    val id: String,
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
