/*
 * Domain form of TagDto, with the same two nullable fields and no Gson annotations.
 */
package io.buildup.newplayer.kotlin.domain.model

class Tag (
    val uid: String?,
    val name: String?
)
