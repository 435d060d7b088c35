/*
 * Read-only values for a single item, with non-null id and position and all descriptive, media and
 * link strings nullable.
 */
package io.buildup.modules.kotlin.ui.model

class ModuleItemLayoutC12(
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
