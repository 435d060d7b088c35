/*
 * Read-only item values with no date field, where id, position and the ModuleItemData reference
 * are non-null and the other strings may be null.
 */
package io.buildup.modules.kotlin.ui.model

import io.buildup.modules.kotlin.domain.model.ModuleItemData

class ModuleItemLayoutMarker(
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
    val data: ModuleItemData,
    val position: Int
)
