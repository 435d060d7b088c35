/*
 * Menu title entry with optional link fields and an isPrimary flag fixed at construction.
 */
package io.buildup.newplayer.kotlin.ui.model

class MenuTypeBTitle(
    val url: String?,
    val title: String,
    val target: String?,
    val contentApiUrl: String?,
    val isPrimary: Boolean
)
