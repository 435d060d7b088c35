/*
 * Has the same fields as the other title items: a required title and a nullable url, target and
 * contentApiUrl.
 */
package io.buildup.newplayer.kotlin.ui.model

class MenuTypeDTitleItem(
    val url: String?,
    val title: String,
    val target: String?,
    val contentApiUrl: String?
)
