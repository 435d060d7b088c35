/*
 * Five nullable strings that make up one entry of a Program menu list.
 */
package io.buildup.newplayer.kotlin.domain.model

class ProgramMenu (
    val url: String?,
    val title: String?,
    val description: String?,
    val target: String?,
    val contentApiUrl: String?
)
