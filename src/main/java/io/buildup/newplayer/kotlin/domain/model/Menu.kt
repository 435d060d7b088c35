/*
 * Open class that forms a tree: items nests child Menu nodes to any depth, and every field may be
 * null.
 */
package io.buildup.newplayer.kotlin.domain.model

open class Menu (
    val id: String?,
    val title: String?,
    val url: String?,
    val contentApiUrl: String?,
    val description: String?,
    val icon: String?,
    val type: String?,
    val target: String?,
    val items: List<Menu>?
)
