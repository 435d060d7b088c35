/*
 * Same fields as MenuTypeAPresenter minus the description: title is required, and url, icon,
 * target and contentApiUrl are optional.
 */
package io.buildup.newplayer.kotlin.ui.model

class MenuTypeCPresenter(
    val url: String?,
    val title: String,
    val icon: String?,
    val target: String?,
    val contentApiUrl: String?
)
