/*
 * Menu link entry with a required title and a nullable url, target and contentApiUrl.
 */
package io.buildup.newplayer.kotlin.ui.model

class MenuTypeATitleItem(
    val url: String?,
    val title: String,
    val target: String?,
    val contentApiUrl: String?
)
