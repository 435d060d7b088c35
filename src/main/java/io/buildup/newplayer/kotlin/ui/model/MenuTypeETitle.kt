/*
 * Read-only title entry carrying optional link fields and an isPrimary flag.
 */
package io.buildup.newplayer.kotlin.ui.model

class MenuTypeETitle(
    val url: String?,
    val title: String,
    val target: String?,
    val contentApiUrl: String?,
    val isPrimary: Boolean
)
