/*
 * Immutable menu entry holding a required title plus optional url, description, icon, target and
 * contentApiUrl.
 */
package io.buildup.newplayer.kotlin.ui.model

class MenuTypeAPresenter(
    val url: String?,
    val title: String,
    val description: String?,
    val icon: String?,
    val target: String?,
    val contentApiUrl: String?
)
