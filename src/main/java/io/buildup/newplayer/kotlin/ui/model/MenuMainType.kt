/*
 * Holds nullable link fields; only title and both Boolean flags are non-null.
 */
package io.buildup.newplayer.kotlin.ui.model

class MenuMainType(val url: String?, val title: String, val icon: String?, val target: String?, val type: String?, val contentApiUrl: String?,
        val hasItems: Boolean, val isLastItem: Boolean)
