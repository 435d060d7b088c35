/*
 * Holds one module entry: only id is required, every other field is nullable, and data is null
 * when omitted.
 */
package io.buildup.modules.kotlin.domain.model

class ModuleItem(
    val id: String,
    val date: String?,
    val text: String?,
    val detailText: String?,
    val extraText: String?,
    val media: String?,
    val webUrl: String?,
    val icon: String?,
    val target: String?,
    val targetApiUrl: String?,
    val layout: String?,
    val image: String?,
    val data: ModuleItemData? = null
)
