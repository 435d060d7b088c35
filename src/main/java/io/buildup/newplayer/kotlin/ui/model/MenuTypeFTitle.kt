/*
 * Same shape as MenuTypeETitle, with all properties as vals fixed by the constructor.
 */
package io.buildup.newplayer.kotlin.ui.model

class MenuTypeFTitle(
    val url: String?,
    val title: String,
    val target: String?,
    val contentApiUrl: String?,
    val isPrimary: Boolean
)
