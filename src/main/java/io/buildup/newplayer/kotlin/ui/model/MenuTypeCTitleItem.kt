/*
 * Link entry with a required title, where url, target and contentApiUrl may each be null.
 */
package io.buildup.newplayer.kotlin.ui.model

class MenuTypeCTitleItem(
    val url: String?,
    val title: String,
    val target: String?,
    val contentApiUrl: String?
)
