/*
 * Titled entry with an optional icon and link fields, plus a hasItems flag set once.
 */
package io.buildup.newplayer.kotlin.ui.model

class MenuTypeDTitleIcon(
    val url: String?,
    val title: String,
    val icon: String?,
    val target: String?,
    val contentApiUrl: String?,
    val hasItems: Boolean
)
