/*
 * Read-only item values in which only id and position must be non-null, and isFromCarousel is
 * false unless set.
 */
package io.buildup.modules.kotlin.ui.model

class ModuleItemLayout4XC3(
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
    val position: Int,
    val isFromCarousel: Boolean = false
)
