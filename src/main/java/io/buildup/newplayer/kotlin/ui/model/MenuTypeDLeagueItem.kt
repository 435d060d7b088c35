/*
 * League menu entry with optional link data and icon, plus an integer position.
 */
package io.buildup.newplayer.kotlin.ui.model

class MenuTypeDLeagueItem(
    val url: String?,
    val title: String,
    val icon: String?,
    val target: String?,
    val contentApiUrl: String?,
    val position: Int
)
