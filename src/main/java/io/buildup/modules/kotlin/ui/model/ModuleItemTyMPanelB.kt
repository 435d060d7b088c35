/*
 * Read-only item values with a non-null id and nullable strings only, carrying neither a date nor
 * a position.
 */
package io.buildup.modules.kotlin.ui.model

class ModuleItemTyMPanelB(
    val id: String,
    val text: String?,
    val detailText: String?,
    val extraText: String?,
    val icon: String?,
    val target: String?,
    val image: String?,
    val media: String?,
    val webUrl: String?,
    val targetApiUrl: String?
)
