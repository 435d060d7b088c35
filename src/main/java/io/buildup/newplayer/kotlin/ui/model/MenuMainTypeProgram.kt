/*
 * Same fields as MenuMainType minus hasItems; title and isLastItem are non-null.
 */
package io.buildup.newplayer.kotlin.ui.model

class MenuMainTypeProgram(val url: String?, val title: String, val icon: String?, val target: String?, val type: String?, val contentApiUrl: String?,
        val isLastItem: Boolean)
